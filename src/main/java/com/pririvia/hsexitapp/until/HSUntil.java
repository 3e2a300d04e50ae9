/*
 * Two stateless static helpers. One joins the names of installed packages into a single
 * comma-separated string. The other walks a view tree depth first, detaching background drawables
 * from their views and emptying each group it passes.
 */
package com.pririvia.hsexitapp.until;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

public class HSUntil {

    /**
     * The installed packages, comma separated; system apps only when includeSystemApps.
     */
    public static String getInstalledAppsPackageString(Context context, boolean includeSystemApps) {
        StringBuilder sb = new StringBuilder();
        for (PackageInfo p : context.getPackageManager().getInstalledPackages(0)) {
            // The system flag is tested only when applicationInfo is present, so a package without
            // one is kept even when system apps are excluded.
            if (!includeSystemApps && p.applicationInfo != null
                    && (p.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                continue;
            }
            // A comma goes before every name but the first: two kept packages give a,b, and none
            // gives the empty string.
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(p.packageName);
        }
        return sb.toString();
    }

    /**
     * Lets go of the drawables and child views of a screen that is being destroyed.
     */
    public static void unbindDrawables(View view) {
        if (view == null) {
            return;
        }
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                unbindDrawables(group.getChildAt(i));
            }
            // Children are unbound before their parent is emptied, and an AdapterView keeps its
            // children because it does not support removeAllViews.
            if (!(view instanceof AdapterView)) {
                group.removeAllViews();
            }
        }
    }
}
