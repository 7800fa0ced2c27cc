/*
 * Loads image entries from MediaStore into a list of AlbumItem, handling the read-permission
 * request first. execute runs the command directly when the loader is disabled or no request is
 * needed. Otherwise it registers a PermissionResultHandler and requests permission with code
 * 99888, and that handler later calls the base execute through callSuperExecute. handleCommand
 * checks permission again, queries the images and sorts the list newest first; AlbumLoadedListener
 * reads it through getResult.
 */
package app.photoselect;

import android.Manifest;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.qualavik.appframework.base.AppBaseActivity;
import com.qualavik.appframework.pattern.ThreadCommand;
import com.qualavik.multiphotoselector.AlbumItem;

import java.util.ArrayList;
import java.util.Collections;

public class AlbumLoader extends ThreadCommand {

    /**
     * Null when built with the resolver-only constructor; needsPermission then returns false and
     * no request is made.
     */
    public AppBaseActivity activity;

    public final ContentResolver contentResolver;

    /**
     * When false, execute skips the permission request, but handleCommand still refuses to load
     * without permission.
     */
    public final boolean enabled;

    /**
     * Filled by loadImages and sorted by handleCommand; getResult hands out this same list.
     */
    public final ArrayList<AlbumItem> result;

    /**
     * Set only while a permission request is pending; cleared by cancel or by
     * PermissionResultHandler.
     */
    public PermissionResultHandler observer;

    /**
     * Zero means no row limit.
     */
    public int limit;

    public boolean random;

    public AlbumLoader(ContentResolver resolver) {
        this.result = new ArrayList<>();
        this.contentResolver = resolver;
        this.enabled = true;
    }

    public AlbumLoader(AppBaseActivity activity2, boolean enabled2) {
        this.result = new ArrayList<>();
        this.activity = activity2;
        this.contentResolver = activity2.getContentResolver();
        this.enabled = enabled2;
    }

    /**
     * Lets PermissionResultHandler start the base-class execute without passing through the
     * permission check in this class's execute.
     */
    public static void callSuperExecute(AlbumLoader albumLoader) {
        albumLoader.superExecute();
    }

    public final void loadImages() {
        Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Cursor cursor;
        // random wins over limit and yields at most one row; limit 0 queries every row with all
        // columns (null projection); otherwise, for example, limit 20 gives the order clause
        // "date_modified DESC LIMIT 20".
        if (this.random) {
            cursor = MediaStore.Images.Media.query(this.contentResolver, baseUri, AlbumItem.getProjection(), "", (String[]) null, "RANDOM() LIMIT 1");
        } else if (this.limit == 0) {
            cursor = MediaStore.Images.Media.query(this.contentResolver, baseUri, (String[]) null, "", (String[]) null, "date_modified DESC");
        } else {
            cursor = MediaStore.Images.Media.query(this.contentResolver, baseUri, AlbumItem.getProjection(), "", (String[]) null, "date_modified DESC LIMIT " + this.limit);
        }
        // A null cursor leaves the result list unchanged.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                this.result.add(new AlbumItem(cursor));
            }
            cursor.close();
        }
    }

    // True while the image read permission still has to be requested.
    public final boolean needsPermission() {
        if (this.activity == null) {
            return false;
        }
        // API levels above 32 check READ_MEDIA_IMAGES; older ones check READ_EXTERNAL_STORAGE.
        if (Build.VERSION.SDK_INT > 32) {
            return this.activity.needRequestPermissions(new String[]{Manifest.permission.READ_MEDIA_IMAGES});
        }
        return this.activity.needRequestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE});
    }

    @Override
    public void cancel() {
        super.cancel();
        // Unregistering here keeps a permission result that arrives after cancel from starting the
        // load.
        if (this.activity != null && this.observer != null) {
            this.activity.unregisterActivityEventHandler(this.observer);
            this.observer = null;
        }
    }

    @Override
    public void execute() {
        if (!this.enabled || !needsPermission()) {
            super.execute();
            return;
        }
        this.observer = new PermissionResultHandler(this);
        this.activity.registerActivityEventHandler(this.observer);
        if (Build.VERSION.SDK_INT > 32) {
            this.activity.requestPermissions(99888, new String[]{Manifest.permission.READ_MEDIA_IMAGES});
            return;
        }
        // Older API levels also request write storage, though needsPermission checks only read.
        this.activity.requestPermissions(99888, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE});
    }

    public int getLimit() {
        return this.limit;
    }

    public ArrayList<AlbumItem> getResult() {
        return this.result;
    }

    @Override
    public void handleCommand() {
        // errorCode -1 reports that permission is still missing; the result list stays empty.
        if (needsPermission()) {
            this.errorCode = -1;
            return;
        }
        try {
            loadImages();
        } catch (Throwable th) {
            // Whatever was loaded before the failure is kept.
        }
        // Sorts even after a partial load; the comparator puts the newest date first, whatever
        // order the query returned.
        Collections.sort(this.result, new AlbumDateComparator());
    }

    public void setLimit(int limit2) {
        this.limit = limit2;
    }

    public void setRandom(boolean random2) {
        this.random = random2;
    }

    private void superExecute() {
        super.execute();
    }
}
