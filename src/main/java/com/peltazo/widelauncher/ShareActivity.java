/*
 * Receives share intents, turns them into launcher events, and finishes itself at the end of
 * onCreate whatever the branch. Shared text becomes EVTID_SHARE_URL when a link can be found, and
 * EVTID_SHARE_TEXT otherwise. Shared images go through handleSharedImage, one call per URI, and
 * end up as EVTID_SHARE_IMAGE carrying either a converted URI string or the path of an internal
 * copy. A MAIN intent that was not brought to front triggers onBackPressed.
 */
package com.peltazo.widelauncher;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;

import app.launcher.LauncherHelper;
import app.launcher.LauncherModel;
import app.ui.FileUtil;
import app.ui.ImageUtils;
import com.qualavik.appframework.pattern.EventDispatcher;

public class ShareActivity extends Activity {

    public final void handleSharedImage(Uri sharedUri) {
        if (sharedUri != null) {
            Uri photoUri = FileUtil.checkEncodedAlbumUri(this, sharedUri);
            // The comparison is by reference. If checkEncodedAlbumUri returns a different object,
            // that URI's string is dispatched as it is and no copy is made.
            if (photoUri != sharedUri) {
                String uriStr = photoUri.toString();
                EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_SHARE_IMAGE, uriStr);
                return;
            }

            String realPath = ImageUtils.getRealPathFromURI(getApplicationContext(), sharedUri);
            // The extension comes from the real path when one is found, and is .jpg otherwise.
            String photoPath = LauncherHelper.getNewInternalPhotoFilename(false,
                    realPath != null ? FileUtil.extractFileExt(realPath, ".jpg") : ".jpg");

            // The path is dispatched only if saveUriToFile reports success, so a failed copy sends
            // no event.
            if (!FileUtil.saveUriToFile(this, sharedUri, photoPath)) {
                photoPath = null;
            }
            if (photoPath != null)
                EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_SHARE_IMAGE, photoPath);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();

        Log.d("SHARE", "share intent: " + action + "  " + type);

        if (LauncherModel.getInstance().getMainActivity() == null && !Intent.ACTION_MAIN.equals(action)) {
            // With the launcher not running nothing hears the events: the home starts first and
            // hands the share back here once it is up.
            startActivity(new Intent(intent).setClass(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        else if(Intent.ACTION_MAIN.equals(action)){
            // Without FLAG_ACTIVITY_BROUGHT_TO_FRONT, the MAIN intent is treated as a home press
            // and onBackPressed runs. With the flag set, nothing happens before finish.
            if((intent.getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) {
                onBackPressed();
                Log.d("whatever", "Home pressed");
            }
        }
        else if (Intent.ACTION_SEND.equals(action) && type != null) {
            if (type.startsWith("text")) {
                String sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);
                if (sharedText != null) {
                    // Any exception raised while building or dispatching is swallowed, so
                    // execution still reaches finish.
                    try {
                        // Empty text dispatches nothing. Text starting with http, which also
                        // covers https, is sent whole as a URL.
                        if (sharedText.length() > 0) {
                            if (sharedText.startsWith("http")) {
                                EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_SHARE_URL, sharedText);
                            }
                            else if (sharedText.contains("http://")) {
                                String sharedUrl = sharedText.split("http://")[1];
                                sharedText = "http://" + sharedUrl;
                                EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_SHARE_URL, sharedText);
                            }
                            else if (sharedText.contains("https://")) {
                                String sharedUrl = sharedText.split("https://")[1];
                                sharedText = "https://" + sharedUrl;
                                EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_SHARE_URL, sharedText);
                            }
                            else {
                                EventDispatcher.getInstance().dispatchEvent(LauncherHelper.EVTID_SHARE_TEXT, sharedText);
                            }
                        }
                    }
                    catch (Throwable ex) {}
                }
            }
            else if (type.startsWith("image")) {
                // Handle a single image being sent
                Uri imageUri = (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);
                handleSharedImage(imageUri);
            }
        } else if (Intent.ACTION_SEND_MULTIPLE.equals(action) && type != null) {
            if (type.startsWith("image")) {
                // Handle multiple images being sent
                ArrayList<Uri> imageUris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
                // A missing list dispatches nothing, and each URI is handled on its own.
                if (imageUris != null) {
                    for (Uri imageUri : imageUris) {
                        handleSharedImage(imageUri);
                    }
                }
            }
        }
        // finish is reached on every branch, including after forwarding to MainActivity.
        ShareActivity.this.finish();
    }
}
