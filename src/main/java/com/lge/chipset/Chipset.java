package com.lge.chipset;

/**
 * CHIP SET list
 *
 */
public enum Chipset {
	/**
	 * Chipset families that ChipsetDetector can report.
	 */
	CHIPSET_TI,
	CHIPSET_NVIDIA,
	CHIPSET_QUALCOMM,
}
