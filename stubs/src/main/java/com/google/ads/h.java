// Stand-in for the Google AdMob SDK's AdView (obfuscated as h): an empty view; no ad is loaded.
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class h extends View implements a_2 {
	public h(Activity activity, g size, String adUnitId) {
		super(activity);
	}

	/** No ad arrives, so the banner takes no room. */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(0, 0);
	}

	/** destroy */
	public void a() {
	}

	/** loadAd: nothing arrives. */
	public void a(d_2 request) {
	}
}
