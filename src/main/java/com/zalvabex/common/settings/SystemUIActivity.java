/*
 * Settings screen for system bar options. Each checkbox change is written straight to the shared
 * "config" preferences file, opened in multi-process mode, and static readers let other components
 * read the same keys with the same defaults. onCreate inflates the preference XML, binds the four
 * checkboxes in initPreferences and starts the ad view. onResume then reloads their checked and
 * enabled states from storage through refreshPreferences. Hiding the status bar disables the
 * transparency box and enables the swipe-to-show box, and this coupling is applied both on refresh
 * and on each change.
 */
package com.zalvabex.common.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.MenuItem;
import android.widget.LinearLayout;

import com.zalvabex.common.AnimResources;
import com.zalvabex.common.ViewIds;
import com.zalvabex.common.Layouts;
import com.zalvabex.common.StringIds;
import com.zalvabex.common.XmlIds;
import com.zalvabex.optimus.AdManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SystemUIActivity extends PreferenceActivity implements
		Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {
    /**
     * Bound in initPreferences; onPreferenceChange tells the callbacks apart by comparing the
     * incoming preference with these references by identity.
     */
    private CheckBoxPreference statusBarTransparent;
    private CheckBoxPreference navBarTransparent;
    private CheckBoxPreference hideStatusBar;
    private CheckBoxPreference swipeShowStatusbar;
    /**
     * Created in onCreate and released in onDestroy, so the two calls stay paired over the
     * activity's life.
     */
    private AdManager adManager;

	@Override
	public void finish() {
		super.finish();
		// Runs after every finish, including the Up button path, so closing always slides the
		// screen out to the right.
		overridePendingTransition(AnimResources.empty, AnimResources.push_right_out);
	}

	private void saveStatusBarTransparent(boolean transparent) {
		SharedPreferences prefs = getSharedPreferences("config",
				Context.MODE_MULTI_PROCESS);
		// commit() writes synchronously, so readers that open the file after this returns see the
		// new value.
		prefs.edit().putBoolean("status_bar_transparent", transparent).commit();
	}

	// Asks the window manager service, via reflection, whether the device has a navigation bar.
	public static boolean hasNavigationBar() {
		// Any reflection failure, such as a missing hidden class or method, falls through to the
		// final return, so the answer is false whenever the query cannot be made.
		try {
			Class<?> serviceManager = Class
					.forName("android.os.ServiceManager");
			Method service = serviceManager.getMethod("getService", String.class);
			// getService is static, so invoke ignores this receiver; the placeholder only fills
			// the argument.
			Object obj = new Object();
			Object retbinder = service.invoke(obj, "window");

			Class<?> stub = Class.forName("android.view.IWindowManager$Stub");
			Method asInterface = stub.getMethod("asInterface", IBinder.class);
			// asInterface is static too; obj is then replaced by the window manager proxy used as
			// the receiver below.
			obj = asInterface.invoke(obj, retbinder);
			Class<?> iWindowManager = Class.forName("android.view.IWindowManager");
			Method hasNavigationBar = iWindowManager.getMethod("hasNavigationBar");
			return (Boolean) hasNavigationBar.invoke(obj);
		} catch (ClassNotFoundException e) {
		} catch (NoSuchMethodException e) {
		} catch (IllegalAccessException e) {
		} catch (InvocationTargetException e) {
		} catch (Exception e) {}
		return false;
	}

	public static boolean isStatusBarTransparent(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("config",
				Context.MODE_MULTI_PROCESS);
		return prefs.getBoolean("status_bar_transparent", false);
	}

	protected void initPreferences() {
		statusBarTransparent    = (CheckBoxPreference) findPreference("status_bar_transparent");
		statusBarTransparent.setOnPreferenceChangeListener(this);
		navBarTransparent       = (CheckBoxPreference) findPreference("nav_bar_transparent");
		navBarTransparent.setOnPreferenceChangeListener(this);
		// The field keeps its reference after removal, so refreshPreferences still calls
		// setChecked on it; for example, SDK 15 with a navigation bar still removes the box.
		if (!hasNavigationBar() || (LockscreenSettings.getSdkVersion() < 16)) {
			getPreferenceScreen().removePreference(navBarTransparent);
		}
		hideStatusBar			= (CheckBoxPreference) findPreference("hide_status_bar");
		hideStatusBar.setOnPreferenceChangeListener(this);
		swipeShowStatusbar		= (CheckBoxPreference) findPreference("swipe_show_statusbar");
		swipeShowStatusbar.setOnPreferenceChangeListener(this);
	}

	private void saveNavBarTransparent(boolean transparent) {
		SharedPreferences prefs = getSharedPreferences("config",
				Context.MODE_MULTI_PROCESS);
		prefs.edit().putBoolean("nav_bar_transparent", transparent).commit();
	}

	public static boolean isNavBarTransparent(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("config",
				Context.MODE_MULTI_PROCESS);
		return prefs.getBoolean("nav_bar_transparent", false);
	}

	/**
	 * Called from onResume, so values changed while the screen was away show up when it returns.
	 */
	private void refreshPreferences() {
		statusBarTransparent.setChecked(isStatusBarTransparent(this));
		navBarTransparent.setChecked(isNavBarTransparent(this));
		hideStatusBar.setChecked(isHideStatusBar(this));
		// Example: hide_status_bar stored as true gives a disabled transparency box and an enabled
		// swipe box.
		statusBarTransparent.setEnabled(!isHideStatusBar(this));
		swipeShowStatusbar.setChecked(isSwipeShowStatusbar(this));
		swipeShowStatusbar.setEnabled(isHideStatusBar(this));
	}

	private void saveHideStatusBar(boolean hide) {
		SharedPreferences prefs = getSharedPreferences("config",
				Context.MODE_MULTI_PROCESS);
		prefs.edit().putBoolean("hide_status_bar", hide).commit();
	}
	public static boolean isHideStatusBar(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("config",
				Context.MODE_MULTI_PROCESS);
		return prefs.getBoolean("hide_status_bar", false);
	}
	private void saveSwipeShowStatusbar(boolean show) {
		SharedPreferences prefs = getSharedPreferences("config",
				Context.MODE_MULTI_PROCESS);
		prefs.edit().putBoolean("swipe_show_statusbar", show).commit();
	}
	public static boolean isSwipeShowStatusbar(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("config",
				Context.MODE_MULTI_PROCESS);
		// Defaults to true, unlike the other keys here, so swipe-to-show counts as on until the
		// user unchecks it.
		return prefs.getBoolean("swipe_show_statusbar", true);
	}

	/**
	 * Hide the navigation bar (immersive) on the lockscreen; no screen sets it in this version.
	 */
	public static boolean isImmersiveEnabled(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("config",
				Context.MODE_MULTI_PROCESS);
		return prefs.getBoolean("hide_nav_bar", false);
	}

	/**
	 * Disable home, back and recent (through root) on the lockscreen; no screen sets it in this
	 * version.
	 */
	public static boolean shouldDisableStatusBar(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("config",
				Context.MODE_MULTI_PROCESS);
		return prefs.getBoolean("disable_nav_bar", false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Uses the same reflective check as initPreferences, so the title names the navigation bar
		// only when one is detected.
		setTitle(hasNavigationBar() ? StringIds.statusbar_navbar : StringIds.status_bar);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		setContentView(Layouts.config_main);
		// Must run before initPreferences, whose findPreference lookups need this XML loaded;
		// otherwise they return null and the listener calls throw.
		addPreferencesFromResource(XmlIds.systemui);
		initPreferences();
		adManager = AdManager.getAdManager(this);
		// The ad container lives in config_main, so this lookup depends on setContentView having
		// run first.
		adManager.initAd((LinearLayout) this.findViewById(ViewIds.AdLinearLayout));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		adManager.finalizeAd();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		}
		// The Up button still falls through to the superclass, and its return value is passed on.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		if (statusBarTransparent == preference) {
			saveStatusBarTransparent((Boolean) newValue);
		} else if (navBarTransparent == preference) {
			saveNavBarTransparent((Boolean) newValue);
		} else if (hideStatusBar == preference) {
			saveHideStatusBar((Boolean) newValue);
			// Mirrors refreshPreferences with the new value: checking hide (true) disables
			// transparency and enables swipe.
			statusBarTransparent.setEnabled(!((Boolean) newValue));
			swipeShowStatusbar.setEnabled((Boolean) newValue);
		} else if (swipeShowStatusbar == preference) {
			saveSwipeShowStatusbar((Boolean) newValue);
		}
		// Returning true accepts every change, so the checkbox always takes the new state.
		return true;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {

		// Returning false does not consume the click, leaving the default preference handling in
		// place.
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshPreferences();
	}
}
