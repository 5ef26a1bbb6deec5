package com.zalvabex.common.theme;

/**
 * Text sizes of the lock screen, made once by the Application (createTextSizeProvider).
 */
public abstract class TextSizeProvider {
}
