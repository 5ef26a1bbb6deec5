// Stand-in for the Google AdMob SDK's AdSize (obfuscated as g); b is the banner size.
package com.google.ads;

public final class g {
	public static final g b = new g();
}
