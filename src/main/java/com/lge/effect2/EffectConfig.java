/*
 * Three-entry constant tables: amplitudes and both rates fall across the indices while sizes and
 * durations rise.
 */
package com.lge.effect2;

public class EffectConfig {
	public static final float[] amplitudes = { 30.0f, 20.0f, 10.0f };
	public static final float[] sizes = { 20.0f, 40.0f, 60.0f };
	public static final long[] durations = { 150, 180, 210 };
	public static final float[] decayRates = { 0.1f, 0.09f, 0.08f };
	public static final float[] fadeRates = { 0.08f, 0.07f, 0.06f };
}
