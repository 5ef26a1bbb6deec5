// Stand-in for the Google AdMob SDK's AdRequest.ErrorCode (obfuscated as e_2).
package com.google.ads;

public enum e_2 {
	NO_FILL
}
