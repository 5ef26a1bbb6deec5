package com.lge.effects;

public class ParticleConfig {

	/**
	 * Each table has eight entries; HOLD_COUNTS is zero except for the last.
	 */
	final static int[] DEFAULT_COUNTS = { 20, 20, 20, 20, 20, 30, 20, 220 };
	final static int[] HOLD_COUNTS = {0, 0, 0, 0, 0, 0, 0, 200};
	final static int[] SMALL_COUNTS = {20, 20, 20, 20, 20, 30, 20, 90};
	final static int[] LARGE_COUNTS = { 40, 30, 30, 40, 40, 45, 40, 470 };
	
	public static String LABEL = "particle";
	
	public static final int[] COLOR = { 70, 70, 70, 255 };
}
