/*
 * Runs the main settings screen. onCreate sets the layout, loads the preferences and starts the
 * ads. onPostCreate binds change and click listeners by key and starts or stops the lock service
 * to match the stored switch. Changes are written to LockscreenSettings as they happen. Clicks
 * launch the purchase flow, the offer wall, the store page or a share chooser, and the ad manager
 * follows the activity's resume, back and destroy.
 */
package com.zalvabex.common.settings;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.vending.billing.IabHelper;
import com.zalvabex.common.Layouts;
import com.zalvabex.common.StringIds;
import com.zalvabex.common.ViewIds;
import com.zalvabex.common.XmlIds;
import com.zalvabex.optimus.AdManager;

/**
 * The main settings screen: the base preferences stored through LockscreenSettings, the ads, the
 * ads-free purchase, the offer wall, rate and share. A subclass may replace the screen in onCreate
 * with one holding the same keys; they are bound in onPostCreate.
 */
public abstract class BaseSettingsActivity extends PreferenceActivity implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener, IabHelper.OnIabPurchaseFinishedListener {
    /**
     * Created in onCreate and used by every later callback.
     */
    private AdManager adManager;

    /**
     * Subclasses supply the billing key and the ads-free product id used to start the purchase,
     * and the package name put into the store and share links.
     */
    protected abstract String getPublicKey();

    protected abstract String getAdsFreeProductId();

    protected abstract String getAppPackageName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layouts.config_main);
        addPreferencesFromResource(XmlIds.config);
        adManager = AdManager.getAdManager(this);
        // The layout must contain the AdLinearLayout view that receives the ad.
        adManager.initAd((LinearLayout) findViewById(ViewIds.AdLinearLayout));
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Every key must exist on the screen: findPreference returns null for a missing one, and
        // setting the listener would then throw.
        int[] changeKeys = {StringIds.preference_key_enable_lockscreen, StringIds.preference_key_enable_shortcut, StringIds.preference_key_enable_notification,
                StringIds.preference_key_disable_system_locker, StringIds.preference_key_help_text, StringIds.preference_key_lockscreen_wallpaper};
        for (int key : changeKeys) {
            findPreference(getString(key)).setOnPreferenceChangeListener(this);
        }
        // The ads-free entry is matched by its literal key, the others by string resources.
        String[] clickKeys = {"ads_free", getString(StringIds.preference_key_more_free_apps), getString(StringIds.preference_key_rate_this_app),
                getString(StringIds.preference_key_share_this_app)};
        for (String key : clickKeys) {
            findPreference(key).setOnPreferenceClickListener(this);
        }
        // Brings the service in line with the stored setting each time the screen is created, so
        // an enabled lockscreen gets its service started again.
        updateLockService(LockscreenSettings.isLockscreenEnabled(this));
    }

    /**
     * The lock service (the app's service answering StringIds.action_lockscreen) runs while the
     * lockscreen is enabled.
     */
    private void updateLockService(boolean enabled) {
        // setPackage limits the implicit action intent to this app's own service.
        Intent service = new Intent(getString(StringIds.action_lockscreen)).setPackage(getPackageName());
        if (enabled) {
            startService(service);
        } else {
            stopService(service);
        }
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        String key = preference.getKey();
        if (key.equals(getString(StringIds.preference_key_enable_lockscreen))) {
            // The Boolean cast requires a two-state preference under this key. The service is
            // updated at once, not on the next screen creation.
            LockscreenSettings.setLockscreenEnabled(this, (Boolean) newValue);
            updateLockService((Boolean) newValue);
        } else if (key.equals(getString(StringIds.preference_key_enable_shortcut))) {
            LockscreenSettings.setShortcutEnabled(this, (Boolean) newValue);
        } else if (key.equals(getString(StringIds.preference_key_enable_notification))) {
            LockscreenSettings.setShowNotification(this, (Boolean) newValue);
        } else if (key.equals(getString(StringIds.preference_key_disable_system_locker))) {
            LockscreenSettings.setForceDisableSystemLocker(this, (Boolean) newValue);
        } else if (key.equals(getString(StringIds.preference_key_help_text))) {
            LockscreenSettings.setHelpText(this, (Boolean) newValue);
        } else if (key.equals(getString(StringIds.preference_key_lockscreen_wallpaper))) {
            // The list stores its value as a string, so "2" becomes wallpaper type 2; a
            // non-numeric value would throw NumberFormatException.
            LockscreenSettings.setLockscreenWallpaper(this, Integer.parseInt((String) newValue));
        }
        // Keys this screen does not store are accepted as they are.
        return true;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        String key = preference.getKey();
        if ("ads_free".equals(key)) {
            // A new IabHelper is built per click, and the result comes back through
            // onIabPurchaseFinished on this activity.
            new IabHelper(this, getPublicKey()).launchPurchaseFlow(this, getAdsFreeProductId(), this);
        } else if (key.equals(getString(StringIds.preference_key_more_free_apps))) {
            adManager.showOffers();
        } else if (key.equals(getString(StringIds.preference_key_rate_this_app))) {
            // Opens the store page through the market scheme; if no app handles it, a toast is
            // shown instead.
            startOrToast(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getAppPackageName())), StringIds.no_app_store);
        } else if (key.equals(getString(StringIds.preference_key_share_this_app))) {
            Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain")
                    .putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getAppPackageName());
            // The chooser wraps the plain-text link, so the user picks the sharing app each time.
            startOrToast(Intent.createChooser(share, getString(StringIds.share_this_app)), StringIds.no_share_app);
        }
        return true;
    }

    /**
     * Turns a missing handler activity into a short toast with the given message instead of an
     * exception.
     */
    private void startOrToast(Intent intent, int messageId) {
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, messageId, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onIabPurchaseFinished(boolean purchased) {
        // Only a successful purchase is stored; a failure leaves the flag unchanged and shows an
        // error.
        if (purchased) {
            adManager.onPurchaseStateChanged(true);
        } else {
            Toast.makeText(this, StringIds.billing_error, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        adManager.onActivityResume();
    }

    @Override
    public void onBackPressed() {
        // The ad manager gets the first chance at the key; the activity closes only when it
        // declines.
        if (!adManager.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        adManager.finalizeAd();
        super.onDestroy();
    }
}
