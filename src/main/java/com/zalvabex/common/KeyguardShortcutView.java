/*
 * Builds all of its items once, in the constructor, from the settings read at that moment. Each
 * item keeps its launch intent, which launchShortcut starts later. Settings changed afterwards
 * apply only to a newly inflated view.
 */
package com.zalvabex.common;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalvabex.common.settings.LockscreenSettings;

/**
 * The lockscreen's app shortcuts in one row, placed by the layout's gravity: one item per
 * "package/class;" entry of LockscreenSettings.getShortAppList whose app is installed, none while
 * shortcuts are off.
 * Subclasses give the item layout (a ShortcutIconView whose first child is a ShortcutItemView)
 * and take the item touches; launchShortcut starts the item's app.
 */
public abstract class KeyguardShortcutView extends LinearLayout {
    /**
     * Subclasses clear it when a shortcut drag unlocks; reset() sets it again.
     */
    protected boolean touchEnabled = true;

    public KeyguardShortcutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With shortcuts off, the row stays empty.
        if (!LockscreenSettings.isShortcutEnabled(context)) {
            return;
        }
        PackageManager pm = context.getPackageManager();
        // The icon is drawn into a square bitmap of the item's icon size.
        int size = context.getResources().getDimensionPixelSize(Dimens.keyguard_lockscreen_application_shortcut_icon_height);
        // Java's split drops trailing empty strings, so "a/b;c/d;" yields two entries. An empty
        // entry in the middle does not parse into a component and is skipped below.
        for (String entry : LockscreenSettings.getShortAppList(context).split(";")) {
            ComponentName component = ComponentName.unflattenFromString(entry);
            Drawable icon;
            try {
                icon = component == null ? null : pm.getActivityIcon(component);
            } catch (PackageManager.NameNotFoundException e) {
                icon = null;
            }
            // An empty entry or an app that is not installed gives no item.
            if (icon == null) {
                continue;
            }
            // Drawing the icon into a fixed-size bitmap keeps every item the same size whatever
            // the app's icon size is. For example, a 48-pixel dimension gives a 48 by 48 ARGB
            // bitmap.
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            icon.setBounds(0, 0, size, size);
            icon.draw(new Canvas(bitmap));

            // Called during the superclass constructor, so a subclass's fields are not yet set
            // here. getShortcutItemLayout must return a value that does not depend on them.
            ShortcutIconView item = (ShortcutIconView) LayoutInflater.from(context).inflate(getShortcutItemLayout(), this, false);
            // NEW_TASK is required because launchShortcut starts the app from a view's context.
            item.intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setComponent(component)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ((ImageView) item.getChildAt(0)).setImageDrawable(new BitmapDrawable(context.getResources(), bitmap));
            addView(item);
        }
    }

    public abstract boolean onShortcutTouch(ShortcutIconView v, MotionEvent event);

    protected abstract int getShortcutItemLayout();

    /**
     * Starts the item's app. The drag that chose it unlocks the lockscreen, which then finishes.
     */
    public void launchShortcut(ShortcutIconView v) {
        getContext().startActivity(v.intent);
    }

    /**
     * Shortcut touch on again, for the page that is shown anew after an unlock.
     */
    public void reset() {
        touchEnabled = true;
    }
}
