/*
 * Shows owner info text and hides itself when there is nothing to show. A mode value picks the
 * source: the system secure setting or the app's own stored text. The text is read after inflation
 * and again whenever the window gains focus. While attached, two content observers watch the
 * secure owner-info keys, one for the enabled flag and one for the text. Both are unregistered on
 * detach, so attach and detach must pair up.
 */
package com.zalvabex.optimus;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class OwnerText extends TextView {

    /**
     * Each observer gets its own Handler created on the constructing thread, which is where its
     * callbacks are delivered.
     */
    private ContentObserver enabledObserver =
            new OwnerTextModeObserver(this, new Handler());
    private ContentObserver infoObserver =
            new OwnerTextUriObserver(this, new Handler());

    public OwnerText(Context context) {
        this(context, null);
    }
    
    public OwnerText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OwnerText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    final void updateOwner() {
        ContentResolver cr = getContext().getContentResolver();

        // Mode 0 turns the text off, 1 reads the system secure setting, and any other value reads
        // the app's own stored text.
        int ownerinfoEnable = LGPersonalityActivity.getOwnerInfoMode(getContext());
        boolean isEnable = (ownerinfoEnable != 0);

        String text = null;

        if (isEnable) {
            // 1 = system lock screen owner info, otherwise the app's own text
            if (ownerinfoEnable == 1) {
                text = Settings.Secure.getString(cr,
                            "lock_screen_owner_info");
            } else {
                text = LGPersonalityActivity.getOwnerInfo(getContext());
            }
        }

        setText(text);
        // A null or empty string, which includes mode 0 and an unset secure value, leaves the view
        // GONE.
        setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Only the enabled-flag key and the text key are watched, without descendants, so changes
        // to the app's own mode or text are not seen here.
        getContext().getContentResolver()
            .registerContentObserver(Settings.Secure.getUriFor(
                    "lock_screen_owner_info_enabled"),
                    false, enabledObserver);

        getContext().getContentResolver()
            .registerContentObserver(Settings.Secure.getUriFor(
                    "lock_screen_owner_info"),
                    false, infoObserver);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        getContext().getContentResolver()
            .unregisterContentObserver(enabledObserver);

        getContext().getContentResolver()
            .unregisterContentObserver(infoObserver);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // enable marquee
        setSelected(true);

        updateOwner();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);

        // Only a focus gain triggers a refresh; losing focus leaves the current text and
        // visibility as they are.
        if (hasWindowFocus) {
            updateOwner();
        }
    }
}
