/*
 * Supplies the base lockscreen activity with this package's LockscreenController, passing itself
 * as both arguments.
 */
package com.zalvabex.optimus;

import com.zalvabex.common.LockscreenActivity;

public class LGLockscreenActivity extends LockscreenActivity {
	@Override
	protected com.zalvabex.common.LockscreenController createController() {
		return new LockscreenController(this, this);
	}
}
