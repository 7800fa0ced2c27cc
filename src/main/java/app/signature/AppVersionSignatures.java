/*
 * Gives a per-package cache key that changes with the app's version code, keeping one key per
 * package name in a static map for the life of the process.
 */
package app.signature;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import com.bumptech.glide.load.Key;

public abstract class AppVersionSignatures {
    private static final String TAG = "AppVersionSignature";
    public static final ConcurrentHashMap  signatureCache = new ConcurrentHashMap<>();

    public static Key obtain(Context context) {
        String packageName = context.getPackageName();

        // Check then insert with putIfAbsent: if two threads build a key at the same time, the
        // first stored key wins and both callers return it, so callers for one package share one
        // key.
        Key signature = (Key) signatureCache.get(packageName);

        if (signature == null) {
            PackageInfo packageInfo = null;
            try {
                packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                Log.e(TAG, "Cannot resolve info for" + context.getPackageName(), e);
            }

            // Example: versionCode 57 gives ObjectKey("57"). If the package info cannot be read, a
            // random UUID is used instead, so the key is fresh at each process start because the
            // map lives only in memory.
            String versionCode = (packageInfo != null) ? String.valueOf(packageInfo.versionCode) : UUID.randomUUID().toString();

            signature = new ObjectKey(versionCode);

            Key existing = (Key) signatureCache.putIfAbsent(packageName, signature);

            if (existing != null) {
                signature = existing;
            }
        }

        return signature;
    }
}
