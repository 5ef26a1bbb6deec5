/*
 * Lists the activities that answer the home intent, leaving out those from this app's own package,
 * and shows each one's icon and label in a row. The list is built once in the constructor from the
 * activity's package manager. selectApp saves the chosen entry as the preferred launcher and then
 * refreshes the activity's launcher summary. The positions passed to selectApp and getView index
 * that same list.
 */
package com.zalvabex.common.settings;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvabex.common.Layouts;
import com.zalvabex.common.ViewIds;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class HomeAppAdapter extends BaseAdapter {
    final LockHomeActivity activity;
    private List apps;

    public HomeAppAdapter(LockHomeActivity lockHomeActivity) {

        apps = new ArrayList();
        activity = lockHomeActivity;
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        // Flags 0 returns every activity that resolves the intent, not only those in the default
        // category.
        List list = activity.packageManager.queryIntentActivities(intent, 0);
        // A null result leaves the list empty, so getCount returns 0 and no rows are shown.
        if (list != null) {
            Iterator iterator = list.iterator();
            do {
                if (!iterator.hasNext())
                    break;
                // Entries with no activityInfo are kept, because only a matching package name
                // excludes an entry.
                ResolveInfo resolveInfo = (ResolveInfo) iterator.next();
                // skip this app's own home activity
                if (resolveInfo.activityInfo == null || !activity.getPackageName().equals(resolveInfo.activityInfo.packageName))
                    apps.add(resolveInfo);
            } while (true);
        }
    }

    public void selectApp(int i) {
        // Out-of-range positions are ignored. An entry without activityInfo is saved with a null
        // package and class.
        if (i >= 0 && i < apps.size()) {
            ResolveInfo resolveinfo = (ResolveInfo) apps.get(i);
            LockscreenSettings.setPreferredLauncher(activity, resolveinfo.activityInfo != null ? resolveinfo.activityInfo.packageName : null, resolveinfo.activityInfo != null ? resolveinfo.activityInfo.name : null);
            // The summary is read again after saving, so the preference shows the launcher just
            // stored.
            activity.launcherPref.setSummary(activity.getPreferredLauncherSummary());
        }
    }

    public int getCount() {
        return apps.size();
    }

    public Object getItem(int i) {
        return null;
    }

    public long getItemId(int i) {
        return 0L;
    }

    public View getView(int i, View view, ViewGroup viewgroup) {
        // Rows are recycled: a view passed in is reused, and only its icon and label are replaced
        // below.
        if (view == null)
            view = LayoutInflater.from(activity).inflate(Layouts.home_item, null);
        ImageView iconImageView = view.findViewById(ViewIds.file_icon);
        TextView nameTextView = view.findViewById(ViewIds.file_name);
        ResolveInfo resolveinfo = (ResolveInfo) apps.get(i);
        iconImageView.setImageDrawable(resolveinfo.loadIcon(activity.packageManager));
        nameTextView.setText(resolveinfo.loadLabel(activity.packageManager));
        return view;
    }
}
