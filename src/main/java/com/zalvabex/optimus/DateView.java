/*
 * Shows the current date either in one date text view, formatted from the system date format
 * setting, or split across week, day, month and year views with locale-specific digits and casing.
 * onFinishInflate looks up the child views, reads the format once and fills them. Later refreshes
 * come on regaining window focus and through a DateChangeReceiver built in the constructor, which
 * is registered for time tick, time set and timezone broadcasts only while the view is attached.
 * updateDate holds all of the formatting.
 */
package com.zalvabex.optimus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Date;
import java.util.Locale;

public class DateView extends RelativeLayout {
    private static final String tag = DateView.class.getSimpleName();

    /**
     * Created once in the constructor so the same instance is registered on attach and
     * unregistered on detach.
     */
    private BroadcastReceiver timeReceiver;

    private TextView weekView;
    private TextView dayView;
    private TextView monthView;
    private TextView yearView;
    private TextView dateView;

    private CharSequence dateFormat;
    
    public DateView(Context context) {
        this(context, null);
    }

    public DateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        timeReceiver = new DateChangeReceiver(this);
    }
    
    /**
     * Character.digit returns -1 for non-digits, so letters and separators pass through unchanged;
     * any decimal digit maps into the Arabic-Indic range starting at U+0660, e.g. "07" becomes
     * U+0660 U+0667.
     */
    private static String toArabicDigits(String str) {
    	char[] arabicChars = new char[str.length()];
	    for(int i=0;i<str.length();i++) {
	        int numericValue = Character.digit(str.charAt(i),10);
	        if( numericValue >=0 && numericValue <= 9){
	            arabicChars[i] = (char)(0x660+numericValue);
	        } else {
	            arabicChars[i] = str.charAt(i);
	        }
	    }
	    return new String(arabicChars);
	}

    /**
     * Same mapping as toArabicDigits but onto the Extended Arabic-Indic range at U+06F0, e.g. '2'
     * becomes U+06F2.
     */
    private static String toPersianDigits(String str){
        char[] persianChars = new char[str.length()];
    
        for(int i=0; i<str.length();i++) {
            int numericValue = Character.digit(str.charAt(i),10);
            if( numericValue >=0 && numericValue <= 9){
                persianChars[i] = (char)(0x6f0+numericValue);
            } else {
                persianChars[i] = str.charAt(i);
            }
        }
        return new String(persianChars);
    
    }

    /**
     * Falls back to the abbreviated resource when the setting is missing or empty. The three
     * purely numeric patterns are swapped for abbreviated-name resources; each test compares the
     * original dateFormat, so at most one can match, and any other pattern is returned unchanged.
     */
    private String getDateFormat() {
        String dateFormat = Settings.System.getString(getContext().getContentResolver(), "date_format");
        if (TextUtils.isEmpty(dateFormat)) {
            dateFormat = getContext().getString(
                    R.string.abbrev_wday_month_day_no_year);
        }
        String displayDate = "yyyy-MM-dd".equals(dateFormat) ? getContext().getString(
                R.string.abbrev_wday_abbrev_month_day_no_year) : dateFormat;
        displayDate = "MM-dd-yyyy".equals(dateFormat) ? getContext().getString(
                R.string.abbrev_wday_abbrev_month_day_no_year) : displayDate;
        displayDate = "dd-MM-yyyy".equals(dateFormat) ? getContext().getString(
                R.string.abbrev_wday_day_abbrev_month_no_year) : displayDate;
        return displayDate;
    }

    void updateDate() {
        Date date = new Date();
        // The single date view wins whenever the layout has one; the four separate fields are used
        // only when it is absent.
        if (null != dateView) {
        	dateView.setText(DateFormat.format(dateFormat, new Date()));
        } else if (weekView != null && dayView != null
                && monthView != null && yearView != null) {
        	// Arabic and Persian show the month as a two-digit number converted to native digits,
        	// while the other branches show the full month name.
        	if(isArabicLocale()) {
        		weekView.setText(DateFormat.format("EEEE", date).toString().toUpperCase());
        		String day = DateFormat.format("dd", date).toString();
        		dayView.setText(toArabicDigits(day));
        		String month = DateFormat.format("MM", date).toString();
        		monthView.setText(toArabicDigits(month));
        		yearView.setText(toArabicDigits(DateFormat.format("yyyy", date).toString()));
        	} else if(isPersianLocale()) {
        		weekView.setText(DateFormat.format("EEEE", date).toString().toUpperCase());
        		String day = DateFormat.format("dd", date).toString();
        		dayView.setText(toPersianDigits(day));
        		String month = DateFormat.format("MM", date).toString();
        		monthView.setText(toPersianDigits(month));
        		yearView.setText(toPersianDigits(DateFormat.format("yyyy", date).toString()));
        	} else if(isGreekLocale()) {
        		weekView.setText(DateFormat.format("EEEE", date).toString());
        		dayView.setText(DateFormat.format("dd", date).toString().toUpperCase());
        		monthView.setText(DateFormat.format("MMMM", date).toString());
        		yearView.setText(DateFormat.format("yyyy", date).toString());
        	} else {
	            weekView.setText(DateFormat.format("EEEE", date).toString().toUpperCase());
	            dayView.setText(DateFormat.format("dd", date).toString().toUpperCase());
	            monthView.setText(DateFormat.format("MMMM", date).toString().toUpperCase());
	            yearView.setText(DateFormat.format("yyyy", date).toString().toUpperCase());
        	}
        } else {
    		// Also reached from onFinishInflate, so a layout with neither R.id.date nor all four
    		// fields fails during inflation.
    		throw new IllegalArgumentException("Week, day, month and year fields are all needed.");
        }
    }
    
    public boolean isArabicLocale() {
        // Read on every call, so a locale change shows up at the next update, though the cached
        // dateFormat does not change.
        String isoLanguageCode = Locale.getDefault().getLanguage();
        return "ar".equals(isoLanguageCode);
    }
    
    public boolean isPersianLocale() {
        String isoLanguageCode = Locale.getDefault().getLanguage();
        return "fa".equals(isoLanguageCode);
    }
    
    public boolean isGreekLocale() {
        String isoLanguageCode = Locale.getDefault().getLanguage();
        return "el".equals(isoLanguageCode);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // TIME_TICK		- 1 min
        // TIME_SET			- time changes
        // TIMEZONE_CHANGED	- timezone changes
        
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
        intentFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        getContext().registerReceiver(timeReceiver, intentFilter);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so this relies on each detach following an attach.
        getContext().unregisterReceiver(timeReceiver);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Read only here, so a change of the system date format is not seen until the view is
        // inflated again.
        dateFormat = getDateFormat();
        dayView = findViewById(R.id.day);
        weekView = findViewById(R.id.week);
        yearView = findViewById(R.id.year);
        monthView = findViewById(R.id.month);

        dateView = findViewById(R.id.date);
        if(dateView != null) dateView.setSelected(true);
        updateDate();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            updateDate();
        }
    }

}
