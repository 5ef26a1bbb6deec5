package com.zalvabex.common;

import android.app.admin.DeviceAdminReceiver;

/**
 * The device admin that ScreenTimeoutManager locks the device through (policy: force-lock).
 */
public class DevicePolicyReceiver extends DeviceAdminReceiver {
}
