/*
 * Loads contacts through getAllContact and keeps the list for getResult, which returns null until
 * handleCommand has run.
 */
package app.launcher.task;

import com.peltazo.widelauncher.data.UserContact;

import java.util.ArrayList;

public class ContactListTask extends ContactLoadCommand {
	public ArrayList contacts;

	public ArrayList<UserContact> getResult() {
		return contacts;
	}

	@Override
	public void handleCommand() {
		contacts = getAllContact();
	}

}
