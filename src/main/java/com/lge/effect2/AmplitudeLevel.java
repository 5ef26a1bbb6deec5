/*
 * Five amplitude levels; toIndex maps each to its declaration position, LOW 0 through RANDOM 4.
 */
package com.lge.effect2;

public enum AmplitudeLevel {
	AMP_LEVEL_LOW, AMP_LEVEL_MED, AMP_LEVEL_HIGH, AMP_LEVEL_MAX, AMP_LEVEL_RANDOM;

	public static int toIndex(AmplitudeLevel level) {
		int r = 2;
		switch (level) {
		case AMP_LEVEL_LOW:
			r = 0;
			break;
		case AMP_LEVEL_MED:
			r = 1;
			break;
		case AMP_LEVEL_MAX:
			r = 3;
			break;
		case AMP_LEVEL_RANDOM:
			r = 4;
			break;
		case AMP_LEVEL_HIGH:
		default:
			r = 2;
			break;
		}

		return r;
	}
}
