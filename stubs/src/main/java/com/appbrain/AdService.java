// Stand-in for the AppBrain SDK's AdService (what AppBrain.getAds() returns): a(Context) would
// show its offer wall; no offers are here.
package com.appbrain;

import android.content.Context;

public class AdService {
	public void a(Context context) {
	}
}
