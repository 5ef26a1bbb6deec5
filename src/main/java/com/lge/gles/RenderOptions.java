package com.lge.gles;

/**
 * 描画オプション
 *
 */
public class RenderOptions {

}
