/*
 * Finds installed icon packs and reads their icon names through the PackageManager and each pack's
 * own resources. loadIconPacksInfo queries activities in the theme category and keeps those whose
 * config_iconpack boolean resource is true, building an IconPackInfo for each;
 * IconPackRenderer.assertPackageIsCompatible relies on that list. getIconNamesForPack reads a
 * pack's icon_pack string array and keeps only the entries that resolve to a drawable in that
 * package.
 */
package com.peltazo.widelauncher;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class IconPackLoader {
    public final Context context;
    public final PackageManager packageManager;

    public static @NonNull IconPackLoader newInstance(Context context) {
        return new IconPackLoader(context);
    }

    public IconPackLoader(Context context) {
        this.context = context;
        this.packageManager = context.getPackageManager();
    }

    /**
     * Returns null when the package is not installed or has no icon_pack array. Otherwise it keeps
     * the array order and drops names without a matching drawable, so the result can be empty.
     */
    public String[] getIconNamesForPack(String packageName) {
        Resources res;
        try {
            res = this.context.createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY).getResources();
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }

        int id = res.getIdentifier("icon_pack", "array", packageName);
        if (id == 0)
            return null;

        String[] iconResources = res.getStringArray(id);
        try {
            res = this.context.createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY).getResources();
        } catch (PackageManager.NameNotFoundException e) {
            return  null;
        }

        List<String> validIcons = new ArrayList<>();
        if (iconResources != null) {
            for (String entry : iconResources) {
                validIcons.add(entry);
            }
        }
        // Removal goes through the iterator so the list can be filtered while it is walked.
        for (Iterator<String> iter = validIcons.iterator(); iter.hasNext(); ) {
            String entry = iter.next();
            int resourceId = res.getIdentifier(entry, "drawable", packageName);
            if (resourceId == 0)
                iter.remove();
        }

        return validIcons.toArray(new String[validIcons.size()]);
    }

    public @NonNull List<IconPackInfo> loadIconPacksInfo() {
        Intent i = new Intent(Intent.ACTION_MAIN, null);
        i.addCategory("com.anddoes.launcher.THEME");

        PackageManager pm = this.packageManager;
        List<ResolveInfo> rList = pm.queryIntentActivities(i, 0);
        List<IconPackInfo> iconPacks = new LinkedList<>();
        // Packages whose resources cannot be opened are skipped rather than failing the whole
        // scan.
        for (ResolveInfo ri : rList) {
            Resources res;
            try {
                res = context.createPackageContext(ri.activityInfo.packageName, Context.CONTEXT_IGNORE_SECURITY).getResources();
            } catch (PackageManager.NameNotFoundException e) {
                continue;
            }
            int identifier = res.getIdentifier("config_iconpack", "bool", ri.activityInfo.packageName);
            // A missing resource (identifier 0) and a false value both leave the package out.
            if (identifier != 0 && res.getBoolean(identifier)) {
                IconPackInfo info = new IconPackInfo();

                ActivityInfo activityInfo = ri.activityInfo;
                info.packageName = activityInfo.packageName;
                info.icon = activityInfo.loadIcon(pm);
                info.label = ri.activityInfo.loadLabel(pm).toString();
                iconPacks.add(info);
            }
        }

        return iconPacks;
    }
}
