/*
 * Runs a subclass's database work as a command and turns failures into an error code.
 * handleCommand gets the helper, opens the database writable or readable according to the
 * constructor flag, calls runOnDatabase, and then closes it. Writes run in a transaction that is
 * committed only when runOnDatabase returns 0. getErrorMsg turns the resulting errorCode into a
 * localized message.
 */
package app.database;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.qualavik.appframework.base.AppBase;
import com.qualavik.appframework.pattern.ThreadCommand;
import com.peltazo.widelauncher.StringResourceIds;

public abstract class DatabaseTask extends ThreadCommand {
    /**
     * Set for any exception while getting the helper, opening, running or ending the transaction.
     */
    public static final int DBERR_COMMON_DB_ERROR = 1;

    public final boolean writable;

    public DatabaseTask(boolean w) {
        writable = w;
    }

    public void execSynchronous() {
        handleCommand();
    }
    /**
     * Zero yields null; code 1 maps to the database error string, and any other code maps to the
     * unknown error string.
     */
    public String getErrorMsg() {
        if ( errorCode == 0 )
            return null;
        else if ( errorCode == DBERR_COMMON_DB_ERROR )
            return AppBase.getInstance().getContext().getString(StringResourceIds.database_error);

        return AppBase.getInstance().getContext().getString(StringResourceIds.unknown_error);
    }
    @Override
    public void handleCommand() {
        SQLiteOpenHelper helper = null;

        try {
            helper = getHelper();
        } catch (Throwable th) {
            errorCode = DBERR_COMMON_DB_ERROR;
            // Returning here, or after a failed open, skips db.close().
            return;
        }

        SQLiteDatabase db = null;

        if ( writable ) {
            try {
                db = helper.getWritableDatabase();
            } catch (Throwable th) {
                errorCode = DBERR_COMMON_DB_ERROR;
                th.printStackTrace();
                return;
            }

            db.beginTransaction();

            try {
                // A non-zero return leaves the transaction unmarked, so endTransaction rolls it
                // back.
                errorCode = runOnDatabase(db);
                if ( errorCode == 0 ) {
                    db.setTransactionSuccessful();
                }
            } catch (Throwable th) {
                th.printStackTrace();
                errorCode = DBERR_COMMON_DB_ERROR;
            }

            try {
                // Errors from ending the transaction set the error code, and the database still
                // gets closed.
                db.endTransaction();
            } catch (Throwable th2) {
                errorCode = DBERR_COMMON_DB_ERROR;
            }
        } else {
            try {
                db = helper.getReadableDatabase();
            } catch (Throwable th) {
                errorCode = DBERR_COMMON_DB_ERROR;
                th.printStackTrace();
                return;
            }

            try {
                errorCode = runOnDatabase(db);
            } catch (Throwable th) {
                th.printStackTrace();
                errorCode = DBERR_COMMON_DB_ERROR;
            }
        }

        db.close();
    }
    public abstract SQLiteOpenHelper getHelper();
    /**
     * Returns 0 on success or a non-zero error code; handleCommand catches anything it throws.
     */
    public abstract int runOnDatabase(SQLiteDatabase db);
}
