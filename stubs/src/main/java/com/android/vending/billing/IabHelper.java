// Stand-in for Google Play's in-app billing helper (IabHelper): no store is here, so every purchase
// answers "not purchased". Only a test's own call to setPurchased changes that answer.
package com.android.vending.billing;

import android.app.Activity;
import android.content.Context;

public class IabHelper {
	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(boolean purchased);
	}

	private static boolean purchased = false;

	public static void setPurchased(boolean answer) {
		purchased = answer;
	}

	public IabHelper(Context context, String base64PublicKey) {
	}

	public void launchPurchaseFlow(Activity activity, String sku, OnIabPurchaseFinishedListener listener) {
		// Answers at once from the static flag, not after Play's purchase screen.
		listener.onIabPurchaseFinished(purchased);
	}
}
