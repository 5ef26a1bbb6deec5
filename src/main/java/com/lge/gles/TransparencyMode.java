/*
 * Transparency kinds that choose the blending each icon object uses when it draws.
 */
package com.lge.gles;

/**
 * 透過処理の種類
 *
 */
public enum TransparencyMode {
	SOLID,
	ALPHA_TESTED,
	TRANPARENT
}
