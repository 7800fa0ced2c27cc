/*
 * Inserts or updates one timeline item together with its attached photos inside a single
 * transaction, holding the shared database lock. An item id of 0 means a new row; any other id
 * updates the existing row. If any step fails, the transaction is left uncommitted and errorCode
 * is set to 1. Fire later reads isUpdate to choose which timeline event to send when notify is
 * set.
 */
package app.timeline.commands;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.timeline.TimelineDatabase;

import com.qualavik.appframework.base.AppBase;
import com.qualavik.appframework.pattern.EventDispatcher;
import com.qualavik.appframework.pattern.ThreadCommand;
import com.qualavik.multiphotoselector.AlbumItem;
import com.peltazo.widelauncher.timeline.timeline.PhotoItem;
import com.peltazo.widelauncher.timeline.timeline.TimeLineItemBase;

import java.util.ArrayList;
import app.launcher.LauncherHelper;

public class SaveTimelineItemCommand extends ThreadCommand {
    public final TimeLineItemBase item;
    public boolean isUpdate;
    public final boolean notify;
    /**
     * Newest date among the photos saved so far; it stays 0 when there are none.
     */
    public long latestDate;

    public SaveTimelineItemCommand(Context context, TimeLineItemBase item, boolean notify) {
        this.item = item;
        this.notify = notify;
    }

    @Override
    public void Fire() {
        super.Fire();

        if (notify) {
            if (isUpdate)
                EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_TIMELINE_ADDED, item);
            else
                EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_TIMELINE_UPDATED, item);
        }
    }

    @Override
    public void handleCommand() {
        boolean ok = false;

        synchronized (TimelineDatabase.class) {
            TimelineDatabase db = new TimelineDatabase(AppBase.getInstance().getContext());
            SQLiteDatabase database = db.getWritableDatabase();
            database.beginTransaction();

            // Recorded before the write so that Fire, which runs afterwards, can choose the event
            // from it.
            isUpdate = (item.getItemId() != 0);
            if (isUpdate)
                ok = TimelineDatabase.updateTimelineItem(database, this.item, this.item.getItemId());
            else
                ok = TimelineDatabase.addTimelineItem(database, this.item);

            if (ok) {
                ArrayList<AlbumItem> photos = item.getAlbumItems();
                if (photos != null) {
                    for (AlbumItem photo : photos) {
                        // Each photo is linked to the id the item holds after the insert or update
                        // has run.
                        PhotoItem photoItem = new PhotoItem(photo, item.getItemId());
                        // The first failed photo insert stops the loop and blocks the commit, so
                        // no part of the item is kept.
                        if (!item.addPhotoToDB(database, photoItem)) {
                            ok = false;
                            break;
                        }

                        // Example: photos dated 100 and then 250 leave latestDate at 250; if the
                        // second insert fails, the loop breaks first and latestDate stays 100.
                        if (photo.date > latestDate) latestDate = photo.date;
                    }
                }
            }

            if (ok)
                database.setTransactionSuccessful();

            // An exception from endTransaction also marks the save as failed.
            try {
                database.endTransaction();
            } catch (Throwable e) {
                e.printStackTrace();
                ok = false;
            }

            database.close();
        }

        // Any failure sets errorCode to 1; a successful save leaves it unchanged.
        if (!ok)
            errorCode = 1;

    }
}
