/*
 * Checks MainActivity's settings list and its ads-free purchase. The effect list and the vibrate
 * box write to PreferenceStore. The purchase path turns IabHelper's answer into AdManager's
 * purchased flag and the ad area's contents.
 */
package com.zalvabex.optimus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.widget.LinearLayout;

import com.android.vending.billing.IabHelper;
import com.zalvabex.common.StringIds;
import com.zalvabex.common.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void storesChosenEffectAndVibrate() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListPreference effect = (ListPreference) a.findPreference("lockscreen_effect");
        assertEquals(String.valueOf(PreferenceStore.getEffect(a)), effect.getValue());
        // As the list dialog does on a choice.
        if (effect.getOnPreferenceChangeListener().onPreferenceChange(effect, "2")) effect.setValue("2");
        // The looper is idled so that any work the listener posts has run before the store is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, PreferenceStore.getEffect(a));
        assertEquals("Ripple", effect.getSummary());

        CheckBoxPreference vibrate = (CheckBoxPreference) a.findPreference("vibrate");
        // Item 1 of the list is the vibrate box, which starts checked, so one click clears it.
        shadowOf(a.getListView()).performItemClick(1);
        assertFalse(vibrate.isChecked());
        assertFalse(PreferenceStore.getVibrate(a));
    }

    @Test
    public void adsFreePurchaseShowsErrorUntilTheStoreAnswersPaid() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        LinearLayout adArea = (LinearLayout) a.findViewById(ViewIds.AdLinearLayout);
        // The ad area holds one view after setup, and a paid purchase must remove it.
        assertEquals(1, adArea.getChildCount());
        Preference adsFree = a.findPreference("ads_free");

        adsFree.getOnPreferenceClickListener().onPreferenceClick(adsFree);
        // IabHelper's static answer starts false, so the click only shows the billing error and
        // leaves the ad in place.
        assertEquals(a.getString(StringIds.billing_error), ShadowToast.getTextOfLatestToast());
        assertFalse(AdManager.getAdManager(a).hasPurchased());
        assertEquals(1, adArea.getChildCount());

        // The answer is static and shared by all tests, so it is reset in finally even if the
        // click throws.
        IabHelper.setPurchased(true);
        try {
            adsFree.getOnPreferenceClickListener().onPreferenceClick(adsFree);
        } finally {
            IabHelper.setPurchased(false);
        }
        assertTrue(AdManager.getAdManager(a).hasPurchased());
        assertEquals(0, adArea.getChildCount());

        // Once purchased, a later unpaid answer shows the error again but does not take back the
        // purchase or the removed ad.
        ShadowToast.reset();
        adsFree.getOnPreferenceClickListener().onPreferenceClick(adsFree);
        assertEquals(a.getString(StringIds.billing_error), ShadowToast.getTextOfLatestToast());
        assertTrue(AdManager.getAdManager(a).hasPurchased());
        assertEquals(0, adArea.getChildCount());
    }
}
