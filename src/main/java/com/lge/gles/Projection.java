/*
 * Camera projection kinds: orthographic (ORTHO) or perspective frustum (FRUSTUM).
 */
package com.lge.gles;

/**
 * 投影方式
 *
 *
 */
public enum Projection {
    ORTHO,
    FRUSTUM,
}
