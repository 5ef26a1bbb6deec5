// Stand-in for the AppBrain SDK's AppBrain class (obfuscated as e_2): a(Context) is init,
// a() is getAds().
package com.appbrain;

import android.content.Context;

public class e_2 {
	private static final AdService ads = new AdService();

	public static void a(Context context) {
	}

	public static AdService a() {
		return ads;
	}
}
