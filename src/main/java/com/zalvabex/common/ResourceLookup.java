/*
 * Looks up string, drawable and id resources by name at run time through Resources.getIdentifier
 * in the app's own package. Missing strings come back as "" and missing drawables as null.
 */
package com.zalvabex.common;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public class ResourceLookup {
    public static String getStringByName(Context context, String name) {
        Resources res = context.getResources();
        int resId = res.getIdentifier(name, "string", context.getPackageName());
        // getIdentifier returns 0 when no resource matches, which selects the fallback;
        // getIdByName passes that 0 straight to its caller.
        if (resId > 0) {
            return res.getString(resId);
        }
        return "";
    }

    public static Drawable getDrawableByName(Context context, String name) {
        Resources res = context.getResources();
        int resId = res.getIdentifier(name, "drawable", context.getPackageName());
        if (resId > 0) {
            return res.getDrawable(resId);
        }
        return null;
    }

    public static int getIdByName(Context context, String name) {
        Resources res = context.getResources();
        int resId = res.getIdentifier(name, "id", context.getPackageName());
        return resId;
    }
}
