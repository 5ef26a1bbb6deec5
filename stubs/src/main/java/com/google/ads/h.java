// Stand-in for the Google AdMob SDK's AdView (obfuscated as h): an empty view; no ad is loaded.
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class h extends View implements a_2 {
	public h(Activity activity, g size, String adUnitId) {
		super(activity);
	}

	/** destroy */
	public void a() {
	}

	/** loadAd: nothing arrives. */
	public void a(d_2 request) {
	}
}
