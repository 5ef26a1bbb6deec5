// Stand-in for the Google AdMob SDK's AdListener (obfuscated as c_2).
package com.google.ads;

public interface c_2 {
	void onDismissScreen(a_2 ad);

	void onFailedToReceiveAd(a_2 ad, e_2 error);

	void onLeaveApplication(a_2 ad);

	void onPresentScreen(a_2 ad);

	void onReceiveAd(a_2 ad);
}
