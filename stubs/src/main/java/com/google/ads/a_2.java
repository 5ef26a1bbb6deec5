// Stand-in for the Google AdMob SDK's Ad (obfuscated as a_2): the network is not here.
package com.google.ads;

public interface a_2 {
}
