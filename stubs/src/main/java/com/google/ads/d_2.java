// Stand-in for the Google AdMob SDK's AdRequest (obfuscated as d_2): a(String) adds a keyword.
package com.google.ads;

public class d_2 {
	public void a(String keyword) {
	}
}
