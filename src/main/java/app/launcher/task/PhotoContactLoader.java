/*
 * Loads contacts with photos through the inherited getPhotoContact, keeps them as the result and
 * pushes the same list into the shared UserContactCache.
 */
package app.launcher.task;

import app.launcher.UserContactCache;

import com.peltazo.widelauncher.data.UserContact;

import java.util.ArrayList;

public class PhotoContactLoader extends ContactLoadCommand {

    public ArrayList photoContacts;

    public ArrayList<UserContact> getResult() {
        return photoContacts;
    }

    @Override
    public void handleCommand() {
        // 사진이 있는 연락처를 불러와 캐시에 반영
        photoContacts = getPhotoContact();
        UserContactCache.getInstance().updateUserContacts(photoContacts);
    }
}
