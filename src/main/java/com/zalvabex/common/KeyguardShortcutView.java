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
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalvabex.common.settings.LockscreenSettings;

/**
 * The lockscreen's app shortcuts in one row: one item per "package/class;" entry of
 * LockscreenSettings.getShortAppList whose app is installed, none while shortcuts are off.
 * Subclasses give the item layout (a ShortcutIconView whose first child is a ShortcutItemView)
 * and take the item touches; launchShortcut starts the item's app.
 */
public abstract class KeyguardShortcutView extends ViewGroup {
    /**
     * Subclasses clear it when a shortcut drag unlocks; reset() sets it again.
     */
    protected boolean touchEnabled = true;

    public KeyguardShortcutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!LockscreenSettings.isShortcutEnabled(context)) {
            return;
        }
        PackageManager pm = context.getPackageManager();
        // The icon is drawn into a square bitmap of the item's icon size.
        int size = context.getResources().getDimensionPixelSize(Dimens.keyguard_lockscreen_application_shortcut_icon_height);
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
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            icon.setBounds(0, 0, size, size);
            icon.draw(new Canvas(bitmap));

            ShortcutIconView item = (ShortcutIconView) LayoutInflater.from(context).inflate(getShortcutItemLayout(), this, false);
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

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            height = Math.max(height, getChildAt(i).getMeasuredHeight());
        }
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    /**
     * The width is cut into one equal cell per item; each item sits centred in its cell.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        int cell = (r - l - getPaddingLeft() - getPaddingRight()) / Math.max(count, 1);
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            int left = getPaddingLeft() + cell * i + (cell - child.getMeasuredWidth()) / 2;
            child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
        }
    }
}
