/*
 * Base for the ad manager each settings screen holds. Subclasses supply the ad lifecycle: setup
 * into a layout, resume, back press, teardown and offers. The ads-free flag is read and written
 * here in the shared multi-process file.
 */
package com.zalvabex.common.settings;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * What a settings screen asks of its ads. The ads-free purchase state lives in "config", so every
 * screen's manager reads the same answer.
 */
public abstract class AdManagerBase {
	protected Context mContext;

	public AdManagerBase(Context context) {
		mContext = context;
	}

	public abstract void finalizeAd();

	public abstract void initAd(LinearLayout layout);

	public abstract void onActivityResume();

	/**
	 * Returns true when the back press was consumed.
	 */
	public abstract boolean onBackPressed();

	public abstract void showOffers();

	public void onPurchaseStateChanged(boolean purchased) {
		// commit() writes synchronously, so hasPurchased reflects the change as soon as this
		// returns.
		mContext.getSharedPreferences("config", Context.MODE_MULTI_PROCESS).edit().putBoolean("ads_free", purchased).commit();
	}

	public boolean hasPurchased() {
		// False until a purchase has been recorded.
		return mContext.getSharedPreferences("config", Context.MODE_MULTI_PROCESS).getBoolean("ads_free", false);
	}
}
