/*
 * Manages a banner view held in mAdView and two further objects held in mInterstitialLaunch and
 * mInterstitialExit. Each is created only when LockscreenSettings.adsDisabled is false and
 * hasPurchased() is false. initAd builds the banner into a caller-given layout, and
 * onActivityResume builds the other two once per back-press cycle. onReceiveAd acts on the launch
 * object and onBackPressed on the exit object, with the static mInterstitialShown and the
 * mFinished flag keeping that order. mContext is cast to Activity, so the context given to the
 * constructor must be an Activity.
 */
package com.zalvabex.optimus;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import com.appbrain.e_2;
import com.google.ads.a_2;
import com.google.ads.c_2;
import com.google.ads.d_2;
import com.zalvabex.common.settings.AdManagerBase;
import com.zalvabex.common.settings.LockscreenSettings;

public class AdManager extends AdManagerBase implements c_2 {
	private static final String MY_AD_UNIT_ID = "YOUR_AD_UNIT_ID";
	private static final String MY_INTERSTITIAL_UNIT_ID = "YOUR_INTERSTITIAL_UNIT_ID";
	
	/**
	 * Static, so it is shared by every AdManager in the process: once any instance builds the two
	 * objects, later resumes on any instance skip building them until onBackPressed clears it.
	 */
	private static boolean mInterstitialShown = false;
	
	private LinearLayout mAdContainer;
	private com.google.ads.h mAdView;
	private com.google.ads.j mInterstitialLaunch;
	private com.google.ads.j mInterstitialExit;
	/**
	 * Set by onBackPressed and never cleared, so after back is pressed onReceiveAd no longer acts
	 * on this instance.
	 */
	private boolean mFinished = false;
	
	public AdManager(Context context) {
		super(context);
	}

	public static AdManager getAdManager(Context context) {
		return new AdManager(context);
	}

	@Override
	public void finalizeAd() {
		if(mAdView != null) {
			mAdView.a();
		}
	}

	@Override
	public void initAd(LinearLayout layout) {
		// A null layout leaves mAdContainer and mAdView null, so finalizeAd and
		// onPurchaseStateChanged do nothing later.
		if(layout == null) return;
		
		mAdContainer = layout;
		
		if(!LockscreenSettings.adsDisabled && !hasPurchased()) {
			mAdView = new com.google.ads.h((Activity) mContext, com.google.ads.g.b, MY_AD_UNIT_ID);
	        mAdContainer.addView(mAdView);
	        
	        d_2 targeting = new d_2();
	    	targeting.a("personalization");
	    	targeting.a("shopping");
	    	targeting.a("application");
	    	targeting.a("lockscreen");
	    	targeting.a("optimus");
	    	targeting.a("lg");
	    	targeting.a("dewdrop");
	        mAdView.a(targeting);
		}
	}

	@Override
	public void onActivityResume() {
		e_2.a(mContext);
		if(!mInterstitialShown && !LockscreenSettings.adsDisabled && !hasPurchased()) {
			d_2 targeting = new d_2();
	    	targeting.a("personalization");
	    	targeting.a("shopping");
	    	targeting.a("application");
	    	targeting.a("lockscreen");
	    	targeting.a("optimus");
	    	targeting.a("lg");
	    	targeting.a("dewdrop");
	    	
	    	mInterstitialLaunch = new com.google.ads.j((Activity) mContext, MY_INTERSTITIAL_UNIT_ID);
	    	mInterstitialExit = new com.google.ads.j((Activity) mContext, MY_INTERSTITIAL_UNIT_ID);
	    	
	    	mInterstitialLaunch.a(targeting);
	    	mInterstitialLaunch.a(this);
	    	mInterstitialExit.a(targeting);
	    	mInterstitialExit.a(this);
	    	
	    	mInterstitialShown = true;
		}
	}

	@Override
	public boolean onBackPressed() {
		if(!LockscreenSettings.adsDisabled && !hasPurchased()) {
			// Falls back to e_2 when the exit object was never built, for example because
			// mInterstitialShown was already true at resume, or when its a() check returns false.
			if(mInterstitialExit != null && mInterstitialExit.a()) {
				mInterstitialExit.b();
			} else {
				e_2.a().a(mContext);
			}
		}
		
		mInterstitialShown = false;
		mFinished = true;
		return false;
	}

	@Override
	public void showOffers() {
		e_2.a().a(mContext);
	}

	@Override
	public void onDismissScreen(a_2 ad) {
		
	}

	@Override
	public void onFailedToReceiveAd(a_2 ad, com.google.ads.e_2 error) {
		
	}

	@Override
	public void onLeaveApplication(a_2 ad) {
		
	}

	@Override
	public void onPresentScreen(a_2 ad) {
		
	}

	@Override
	public void onPurchaseStateChanged(boolean purchased) {
		super.onPurchaseStateChanged(purchased);
		
		// mAdContainer is always set when mAdView is, because initAd assigns the container before
		// building the view.
		if(purchased && mAdView != null) {
			mAdContainer.removeView(mAdView);
		}
	}

	@Override
	public void onReceiveAd(a_2 arg0) {
		// Both objects register this listener, so the identity check keeps callbacks for the exit
		// object from acting here.
		if(!hasPurchased() && !mFinished && arg0 == mInterstitialLaunch && mInterstitialLaunch != null && mInterstitialLaunch.a()) {
			mInterstitialLaunch.b();
		}
	}
}
