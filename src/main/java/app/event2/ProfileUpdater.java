/*
 * Drives profile editing. Event 1099 opens a nickname edit dialog, and event 1098 either starts an
 * album photo pick or loads a picked photo's Uri through a ProfileImageLoadCommand behind a
 * loading popup. uploadProfile posts a nickname, an image or both to the SetProfile API as a
 * JsonRequest. Both commands are registered as managed commands and report to listener objects
 * that hold this handler.
 */
package app.event2;

import android.graphics.Bitmap;
import android.net.Uri;

import com.qualavik.appframework.base.AppBase;
import com.qualavik.appframework.photo.PhotoSelector;
import com.qualavik.simplephotoselector.SimplePhotoLoader;
import com.peltazo.widelauncher.StringResourceIds;

import app.dialog.DialogPopupFactory;
import app.http.JsonRequest;
import app.launcher.MyProfile;
import app.launcher.LauncherHelper;

public class ProfileUpdater extends ManagedHandler {
	@Override
	public int[] getEventIds() {
	    return new int[] { 1099, 1098 };
	}
	
	@Override
	public void handleEvent(int evtId, Object data) {
	    switch (evtId) {
            case 1099: // edit nickname
                getMainActivity().showEditMessage(null, getString(StringResourceIds.main_menu_edit_nickname), MyProfile.getProfile().getNickname(), null, 
                        new EditDialogResultListener(this), DialogPopupFactory.DT_COMMON_NICKNAME_EDIT_DIALOG);
                break;
            case 1098: // pick a profile photo, or load the picked one
                // A null payload starts photo selection. A non-null payload must be a Uri, or the
                // cast below throws.
                if (data == null) {
                    PhotoSelector ps = new SimplePhotoLoader(LauncherHelper.REQ_PROFILE_PHOTO, LauncherHelper.REQ_PROFILE_PHOTO);
                    ps.setParams("320_320");
                    getMainActivity().selectPhotoFromAlbum(ps);
                } else  {
                    Uri photoUri = (Uri)data;
                    getMainActivity().showLoadingPopupView();
                    ProfileImageLoadCommand cmd = new ProfileImageLoadCommand(this, photoUri);
                    cmd.setOnCommandResult(new ProfileImageResultListener(this));
                    addManagedCommand(cmd);
                    cmd.execute();
                }
                break;
	    }
	    
	}
	
	public final void uploadProfile(Bitmap img, String newNickname) {
	    getMainActivity().showLoadingPopupView();
	    JsonRequest uploader = new JsonRequest(getAppContext(), AppBase.getInstance().getAPIUrl("SetProfile"));
	    // Null arguments are left out of the request body, so one call can send just the nickname,
	    // just the image or both.
	    if (newNickname != null) 
	        uploader.addPostBodyVariable("nickname", newNickname);
	    if (img != null)
	        uploader.addBitmapVariable("profileImg", img, 80);
	    addManagedCommand(uploader);
	    uploader.setOnCommandResult(new LoginResultListener(this));
	    uploader.execute();
	}	

}
