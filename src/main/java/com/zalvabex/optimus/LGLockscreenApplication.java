/*
 * Plugs ClockTextSizes in as the text size provider of the shared lockscreen application.
 */
package com.zalvabex.optimus;

import com.zalvabex.common.LockscreenApplication;
import com.zalvabex.common.theme.TextSizeProvider;

public class LGLockscreenApplication extends LockscreenApplication {
	@Override
	public TextSizeProvider createTextSizeProvider() {
		return new ClockTextSizes();
	}
}
