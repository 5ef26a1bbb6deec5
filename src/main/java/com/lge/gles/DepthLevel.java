/*
 * Three depth levels and their camera z values of 100, 0 and -100, with 0 as the fallback.
 */
package com.lge.gles;

/**
 * Depth レベル一覧
 * 
 *
 */
public enum DepthLevel {
	HIGH_LEVEL_DEPTH,
	DEFAULT_LEVEL_DEPTH,
	LOW_LEVEL_DEPTH;
	
	public static float getDepthValue(DepthLevel level) {
		switch(level) {
		case HIGH_LEVEL_DEPTH:
			return 100.0f;
		case DEFAULT_LEVEL_DEPTH:
			return 0.0f;
		case LOW_LEVEL_DEPTH:
			return -100.0f;
		default:
			return 0.0f;
		}
	}
}
