package com.zalvabex.optimus;

import com.zalvabex.common.KeyguardController;
import com.zalvabex.common.LockscreenActivity;

public class LGLockscreenActivity extends LockscreenActivity {
	@Override
	protected KeyguardController createController() {
		return new LockscreenController(this, this);
	}
}
