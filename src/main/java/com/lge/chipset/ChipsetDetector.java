/*
 * Works out a Chipset value on the first call, keeps it in a static field, and returns that cached
 * value on every later call.
 */
package com.lge.chipset;

import android.content.Context;

public class ChipsetDetector {
	
	private static Chipset chipset = null;

	public static Chipset getChipset(Context context) {
		
		if( chipset == null ) {
			if("ti".equals("ti")) {
				chipset = Chipset.CHIPSET_TI;
			}
			else if("nvidia".equals("ti")) {
				chipset = Chipset.CHIPSET_NVIDIA;
			}
			else {
				// default return CHIPSET_QUALCOMM
				chipset = Chipset.CHIPSET_QUALCOMM;
			}
		}
		
		return chipset;
	}
}
