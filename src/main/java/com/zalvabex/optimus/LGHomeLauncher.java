/*
 * Reuses HomeLauncher as is under this package, adding no members.
 */
package com.zalvabex.optimus;

import com.zalvabex.common.HomeLauncher;

public class LGHomeLauncher extends HomeLauncher {
	
}
