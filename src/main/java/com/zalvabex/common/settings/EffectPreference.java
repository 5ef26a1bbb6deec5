/*
 * Shows the effect choice as a list preference that reads and stores the selected effect through
 * EffectSettings, and can add a Random entry. When Random is picked and there are more than two
 * real effects, a multi-choice dialog lets the user mark which effects may be drawn, pre-checked
 * from the stored random set. The entries and entryValues fields hold the arrays as read before
 * the Random entry is appended, so the dialog lists only real effects. Listener classes built with
 * this instance handle the dialog's choices, Done and dismissal.
 */
package com.zalvabex.common.settings;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.widget.Toast;

import com.zalvabex.common.StringRes;
import com.zalvabex.common.StyleableRes;

import group.pals.android.lib.ui.lockpattern.a.a;

import java.util.ArrayList;
import java.util.List;

public class EffectPreference extends ListPreference implements
		Preference.OnPreferenceChangeListener {
	private boolean randomEnabled;// if enabled, a "Random" entry and its
									// value are appended

	private CharSequence[] entries;
	/**
	 * Read before the Random value is appended, so it never holds it; showDialog and
	 * getSelectedValues index it in step with checkedItems.
	 */
	private CharSequence[] entryValues;
	private EffectChangeListener listener;
	/**
	 * One flag per entryValues index, rebuilt each time showDialog runs.
	 */
	boolean[] checkedItems;
	AlertDialog dialog;

	private Toast toast;

	public EffectPreference(Context context) {
		super(context);
		initFromAttributes(context, null);
	}

	public EffectPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		initFromAttributes(context, attrs);
	}

	public void setListener(EffectChangeListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onAttachedToHierarchy(PreferenceManager preferenceManager) {
		super.onAttachedToHierarchy(preferenceManager);
		// The stored effect, not the persisted list value, decides what is shown, so the list
		// follows EffectSettings.
		String currValue = String.valueOf(EffectSettings.getEffect(this.getContext(), true));
		setValue(currValue);

		// Set summary from the current selected value
		setSummary(getEntry());
	}

	@Override
	protected void onDialogClosed(boolean b) {
		super.onDialogClosed(b);
		setSummary(getEntry());
	}

	private void initFromAttributes(Context context, AttributeSet attrs) {
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				StyleableRes.EffectPreference);
		// Index 0 of the styleable; the Random entry is on by default when the attribute is
		// absent.
		this.randomEnabled = typedArray.getBoolean(0, true);
		typedArray.recycle();

		entries = getEntries();
		entryValues = getEntryValues();

		// With fewer than two effects Random is not offered, since there would be nothing to pick
		// between.
		if (this.randomEnabled && entries != null && entries.length >= 2) {

			ArrayList<CharSequence> data = a.a(entries);
			data.add(context.getString(StringRes.effect_random));
			setEntries(data.toArray(new CharSequence[data.size()]));

			data = a.a(entryValues);
			data.add(context.getString(StringRes.effect_random_value));
			setEntryValues(data.toArray(new CharSequence[data.size()]));
		}
		setOnPreferenceChangeListener(this);
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		int effectFlag = Integer.parseInt((String) newValue);

		EffectSettings.setEffect(this.getContext(), effectFlag);

		// 100 is the value of the random effect entry
		if (effectFlag == 100
				&& this.entryValues.length > 2) {
			showDialog();
		}

		if (listener != null) {
			listener.onEffectChanged(this, effectFlag);
		}

		return true;
	}

	private void showDialog() {
		int[] items = EffectSettings.getRandomEffects(getContext());
		String[] results = new String[items.length];
		int i = 0;
		for (int value : items) {
			results[i++] = String.valueOf(value);
		}

		CharSequence[] options = entryValues;
		checkedItems = new boolean[options.length];
		// Stored values with no matching option are skipped; for example stored {1, 3} against
		// options "1", "2", "3" checks indexes 0 and 2.
		for (String result : results) {
			for (int index = 0; index < options.length; index++) {
				if (options[index].equals(result)) {
					checkedItems[index] = true;
					break;
				}
			}
		}

		dialog = new AlertDialog.Builder(this.getContext())
				.setTitle(StringRes.choose_random_effects_dialog_title)
				.setMultiChoiceItems(entries, checkedItems,
						new EffectChoiceListener(this))
				.setPositiveButton(StringRes.done, new DoneClickListener(this))
				.create();

		dialog.setOnDismissListener(new DismissListener(this));
		// Back and outside taps can't close it, so it ends through the Done button or the
		// listeners.
		dialog.setCancelable(false);
		dialog.show();
	}

	private boolean hasEnoughSelected(boolean[] checkedItems) {
		int count = 0;
		for (boolean item : checkedItems) {
			if (item) {
				count++;
			}
		}

		if (count < 2) {
			// notify
			final int limit = 2;

			// Built once and reused, so repeated warnings show the same toast instead of stacking
			// new ones.
			if (toast == null) {
				toast = Toast.makeText(
						getContext(),
						getContext().getString(
								StringRes.choose_random_effects_too_less_warning,
								limit), Toast.LENGTH_SHORT);
			}

			toast.show();
			return false;
		}

		return true;
	}

	/**
	 * Collects the options whose flag is set, in entryValues order; checkedItems must be at least
	 * as long as entryValues.
	 */
	final String[] getSelectedValues(boolean[] checkedItems) {
		CharSequence[] options = entryValues;
		List<String> selected = new ArrayList<String>(10);
		for (int index = 0, size = options.length; index < size; index++) {
			if (checkedItems[index]) {
				selected.add(options[index].toString());
			}
		}

		return selected.toArray(new String[selected.size()]);
	}
}
