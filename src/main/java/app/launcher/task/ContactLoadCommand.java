/*
 * Base for commands that read phone contacts on a worker thread once READ_CONTACTS is held.
 * execute checks the permission through the main activity and runs the thread work at once if it
 * is granted. Otherwise it either asks the activity for the permission and waits for the result
 * event, or, when requests are turned off, schedules a zero-delay command. Both paths end in
 * checkPermissionAndRun, which runs the work if the permission is now held and otherwise fails the
 * command with errorCode -1. The static helpers query the phone data table and build UserContact
 * objects from the contact id, number, display name and photo URI columns.
 */
package app.launcher.task;

import app.launcher.LauncherModel;
import app.ui.TextHelper;

import android.Manifest;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.qualavik.appframework.base.AppBase;
import com.qualavik.appframework.base.AppBaseActivity;
import com.qualavik.appframework.pattern.DelayedCommand;
import com.qualavik.appframework.pattern.EventDispatcher;
import com.qualavik.appframework.pattern.ThreadCommand;
import com.peltazo.widelauncher.data.UserContact;

import java.util.ArrayList;
import java.util.HashMap;
import app.launcher.LauncherHelper;

public abstract class ContactLoadCommand extends ThreadCommand {
	
	/**
	 * Pending zero-delay command used when permission requests are off; Fire and cancel cancel it
	 * and clear it.
	 */
	public DelayedCommand contactCommand;
    /**
     * Registered for the contacts permission result event while a request is outstanding, and null
     * otherwise.
     */
    public PermissionResultObserver observer;
    /**
     * When false, execute does not prompt. It re-checks after a zero-delay command and fails if
     * the permission is still missing.
     */
    public boolean needReqPermission = true;

    public final String[] permissions = { Manifest.permission.READ_CONTACTS };
	
	/**
	 * Returns one contact per display name among phone rows with a non-empty number, in cursor
	 * order. A failed query gives an empty list.
	 */
	public static ArrayList<UserContact> getAllContact() {
		ArrayList<UserContact> result = new ArrayList<>();
		String[] projection = new String[] {
				ContactsContract.CommonDataKinds.Phone.CONTACT_ID, 
				ContactsContract.CommonDataKinds.Phone.NUMBER, 
				ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, 
				ContactsContract.CommonDataKinds.Phone.PHOTO_URI
		};

		Context context = AppBase.getInstance().getContext();
		
		Cursor cursor = null;
		
		try {
			// The LENGTH filter drops empty numbers in the query itself; the isEmpty check below
			// also skips null ones.
			cursor = context.getContentResolver().query(
					ContactsContract.CommonDataKinds.Phone.CONTENT_URI, 
					projection, 
					"LENGTH(" + ContactsContract.CommonDataKinds.Phone.NUMBER + ") > 0", 
					null, 
					null
					);
		} catch (Throwable e) {};
		
		if (cursor == null)
			return result;

		// Keyed by display name, so of two rows named "Ann" with different numbers only the first
		// is kept. Rows with a null name all share the null key.
		HashMap<String, UserContact> sameContacts = new HashMap<String, UserContact>();
		
		while (cursor.moveToNext()) {
			String number = cursor.getString(1);
			if (TextHelper.isEmpty(number))
				continue;
			
			UserContact contact = new UserContact("call");
			contact.setCid(cursor.getLong(0));
			contact.setRawPhone(number);
			contact.setName(cursor.getString(2));
			contact.setImageUri(cursor.getString(3));
			
			UserContact sameContact = sameContacts.get(contact.getName());
			if (sameContact == null) {
				result.add(contact);
				sameContacts.put(contact.getName(), contact);
			}
		}
		
		cursor.close();
		
		return result;
	}

	/**
	 * Handles rows the same way as getAllContact, but the query keeps only rows with a photo URI,
	 * and rows without a number are still skipped.
	 */
	public static ArrayList<UserContact> getPhotoContact() {
		ArrayList<UserContact> result = new ArrayList<UserContact>();
		String[] projection = new String[] {
				ContactsContract.CommonDataKinds.Phone.CONTACT_ID, 
				ContactsContract.CommonDataKinds.Phone.NUMBER, 
				ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, 
				ContactsContract.CommonDataKinds.Phone.PHOTO_URI
		};

		Context context = AppBase.getInstance().getContext();

		Cursor cursor = null;

		try {
			cursor = context.getContentResolver().query(
					ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					projection,
					"LENGTH(" + ContactsContract.CommonDataKinds.Phone.PHOTO_URI + ") > 0",
					null,
					null
			);
		} catch (Throwable e) {};

		if (cursor == null)
			return result;

		HashMap<String, UserContact> sameContacts = new HashMap<String, UserContact>();

		while (cursor.moveToNext()) {
			String number = cursor.getString(1);
			if (TextHelper.isEmpty(number))
				continue;

			UserContact contact = new UserContact("call");
			contact.setCid(cursor.getLong(0));
			contact.setRawPhone(number);
			contact.setName(cursor.getString(2));
			contact.setImageUri(cursor.getString(3));

			UserContact sameContact = sameContacts.get(contact.getName());
			if (sameContact == null) {
				result.add(contact);
				sameContacts.put(contact.getName(), contact);
			}
		}

		cursor.close();

		return result;
	}
	
	/**
	 * Looks up the phone rows for one contact id and builds a contact of the given type from the
	 * first row only. Returns null when the query fails, nothing matches, or that row's number is
	 * empty.
	 */
	public static UserContact getUserContactByCid(String type, long contactId) {
		UserContact result = null;
		String selection = ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?";
		// The id is passed as a string bind argument, so 42 becomes "42".
		String[] selectionArgs = new String[] {
				contactId + ""
		};
		
		String[] projection = new String[] {
				ContactsContract.CommonDataKinds.Phone.CONTACT_ID, 
				ContactsContract.CommonDataKinds.Phone.NUMBER, 
				ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, 
				ContactsContract.CommonDataKinds.Phone.PHOTO_URI
		};
				
		Context context = AppBase.getInstance().getContext();
		
		Cursor cursor = null;
		
		try {
			cursor = context.getContentResolver().query(
					ContactsContract.CommonDataKinds.Phone.CONTENT_URI, 
					projection, 
					selection, 
					selectionArgs, 
					null);
		} catch (Throwable e) {};
		
		if (cursor == null)
			return result;
		
		if (cursor.moveToNext()) {
			
			String rawPhone = cursor.getString(1);
			if (!TextHelper.isEmpty(rawPhone)) {
				result = new UserContact(type);
				result.setCid(cursor.getLong(0));
				result.setRawPhone(rawPhone);
				result.setName(cursor.getString(2));
				result.setImageUri(cursor.getString(3));
			}
			
		}
		
		cursor.close();
		
		return result;
	}

    /**
     * Works like getUserContactByCid but matches the stored NUMBER text exactly, so a number
     * stored with different formatting does not match.
     */
    public static UserContact getUserContactByPhone(String type, String phoneNumber) {
        UserContact result = null;
        String selection = ContactsContract.CommonDataKinds.Phone.NUMBER + " = ?";
        String[] selectionArgs = new String[] {
                phoneNumber
        };

        String[] projection = new String[] {
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.PHOTO_URI
        };

        Context context = AppBase.getInstance().getContext();

        Cursor cursor = null;

        try {
            cursor = context.getContentResolver().query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    projection,
                    selection,
                    selectionArgs,
                    null);
        } catch (Throwable e) {};

        if (cursor == null)
            return result;

        if (cursor.moveToNext()) {

            String rawPhone = cursor.getString(1);
            if (!TextHelper.isEmpty(rawPhone)) {
                result = new UserContact(type);
                result.setCid(cursor.getLong(0));
                result.setRawPhone(rawPhone);
                result.setName(cursor.getString(2));
                result.setImageUri(cursor.getString(3));
            }

        }

        cursor.close();

        return result;
    }

	@Override
	public void Fire() {
        // The pending delayed command and the permission observer are dropped before completing,
        // so neither can call back into a finished command.
        if (contactCommand != null) {
            contactCommand.cancel();
            contactCommand = null;
        }

        unregisterPermissionObserver();
		super.Fire();
	}

    public final void unregisterPermissionObserver() {
        if (observer != null) {
            EventDispatcher.getInstance().unregisterObserver(LauncherHelper.EVTID_COMMON_CONTACTS_RESULT, observer);
            observer = null;
        }
    }

    /**
     * Runs after the permission result event or after the delayed command completes. With no main
     * activity it returns without finishing the command.
     */
    public final void checkPermissionAndRun() {
        unregisterPermissionObserver();
        AppBaseActivity activity = LauncherModel.getInstance().getMainActivity();
        if (activity == null)
            return;

        // Permission still missing, so the command completes as failed.
        if (activity.needRequestPermissions(permissions)) {
            errorCode = -1;
            Fire();
            return;
        }

        // Calls the parent execute, which skips this class's permission branches, so no new
        // request is made.
        super.execute();
    }

    @Override
    public void cancel() {
        super.cancel();

        if (contactCommand != null) {
            contactCommand.cancel();
            contactCommand = null;
        }

        unregisterPermissionObserver();
    }

    /**
     * Without a main activity the command fails at once with -1.
     */
    @Override
	public void execute() {
        AppBaseActivity activity = LauncherModel.getInstance().getMainActivity();
        if (activity == null) {
            errorCode = -1;
            Fire();
            return;
        }

        if (!activity.needRequestPermissions(permissions))
            super.execute();
        else {
            if (!needReqPermission) {
                // Zero delay, so the permission is checked again on completion instead of
                // prompting the user.
                contactCommand = new DelayedCommand(0L);
                contactCommand.setOnCommandResult(new ContactCommandListener(this));
                contactCommand.execute();
            } else {
                // Registered only once; repeated execute calls reuse the same observer and only
                // send the request again.
                if (observer == null) {
                    observer = new PermissionResultObserver(this);
                    EventDispatcher.getInstance().registerObserver(LauncherHelper.EVTID_COMMON_CONTACTS_RESULT, observer);
                }

                activity.requestPermissions(LauncherHelper.REQ_COMMON_CONTACTS, permissions);
            }
        }
	}

    public void setNeedReqPermission(boolean needReqPermission) {
        this.needReqPermission = needReqPermission;
    }

}
