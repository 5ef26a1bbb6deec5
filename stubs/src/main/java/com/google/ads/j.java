// Stand-in for the Google AdMob SDK's InterstitialAd (obfuscated as j): never ready, never shown;
// a load tells the listener that nothing arrived.
package com.google.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class j implements a_2 {
	private c_2 listener;

	public j(Activity activity, String adUnitId) {
	}

	/** loadAd */
	public void a(d_2 request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) listener.onFailedToReceiveAd(j.this, e_2.NO_FILL);
			}
		});
	}

	/** setAdListener */
	public void a(c_2 adListener) {
		listener = adListener;
	}

	/** isReady */
	public boolean a() {
		return false;
	}

	/** show */
	public void b() {
	}
}
