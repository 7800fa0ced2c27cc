/*
 * Selects one photo for an AppBaseActivity, either from the media gallery or by camera capture
 * into a FileProvider file, and reports the outcome as activity message 1000. Each select method
 * resets state, sets outputUri and asks for the needed permissions under permissionReqId. If the
 * activity's permission request returns true, the launch waits for
 * handleOnRequestPermissionsResult. That callback then uses outputUri to choose between the
 * gallery and the camera. The launched activity answers under reqId in handleOnActivityResult,
 * which sends either a one-element Uri array or null. init must run first so the activity routes
 * these callbacks here, and close undoes it.
 */
package com.qualavik.simplephotoselector;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.qualavik.appframework.base.ActivityLifecycleHandler;
import com.qualavik.appframework.base.AppBase;
import com.qualavik.appframework.base.AppBaseActivity;
import com.qualavik.appframework.photo.PhotoSelector;

import app.ui.FileUtil;

import loader.SimplePhotoLoaderCreator;

import java.io.File;

public class SimplePhotoLoader implements PhotoSelector, ActivityLifecycleHandler {
    public boolean initialized;
    public Uri outputUri;
    public String cameraPath;   // camera capture 로 사진 얻을 경우의 파일 path
    /**
     * reqId is the request code for the picker or camera activity, and permissionReqId is the code
     * for the permission request; handlers ignore results carrying any other code.
     */
    public int reqId, permissionReqId;

    public String filter;
    public String params;

    public SimplePhotoLoader(int reqId, int permissionReqId) {
        this.reqId = reqId;
        this.permissionReqId = permissionReqId;
    }

    public SimplePhotoLoader() {
    }

    @Override
    public int getReqId() {
        return reqId;
    }

    @Override
    public void init(AppBaseActivity act) {
        // The flag keeps repeated init calls from registering this handler with the activity more
        // than once.
        if (initialized == false) {
            act.registerActivityEventHandler(this);
            initialized = true;
        }
    }

    @Override
    public boolean handleOnRequestPermissionsResult(AppBaseActivity act, int requestCode, String permissions[], int[] grantResults) {
        // Returning false lets the activity offer this result to its other registered handlers.
        if (requestCode != permissionReqId) return false;
        // A null result or any single denied permission counts as failure, and the caller gets
        // message 1000 with null.
        if (grantResults == null) {
            act.notifyActivityEventHandlerMessage(1000, null);
            return true;
        }
        for (int result: grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                act.notifyActivityEventHandlerMessage(1000, null);
                return true;
            }
        }

        // outputUri marks which flow asked for permission: selectPhotoFromAlbum clears it, and
        // selectPhotoFromCamera sets it.
        if (outputUri == null) {
            launchAlbumPicker(act);
        }
        else {
            launchCamera(act);
        }
        return true;
    }

    @Override
    public void close(AppBaseActivity act) {
        if (initialized == false) return;
        act.unregisterActivityEventHandler(this);
        initialized = false;
        // Clearing outputUri means the next selection starts with no leftover target.
        reqId = permissionReqId = 0;
        outputUri = null;
    }

    @Override
    public boolean handleOnActivityResult(AppBaseActivity act, int requestCode, int resultCode, Intent data) {
        if (requestCode != reqId) return false;
        // The result fails when the user cancels, or when a gallery pick (no outputUri) comes back
        // with no intent.
        if (resultCode != Activity.RESULT_OK || (outputUri == null && data == null)) {
            act.notifyActivityEventHandlerMessage(1000, null);
            return true;
        }
        if (outputUri == null) {  // galley 로부터 선택한 경우에는 outputUri 가 지정되어 있지 않음
            outputUri = data.getData();
        }
        // A gallery result whose intent has no data URI still ends as a null report.
        if (outputUri != null)
            act.notifyActivityEventHandlerMessage(1000, new Uri[]{outputUri});
        else
            act.notifyActivityEventHandlerMessage(1000, null);
        return true;
    }

    @Override
    public void selectPhotoFromAlbum(AppBaseActivity act) {
        // Clearing both fields marks this as the gallery flow for the permission callback and for
        // the result handler.
        outputUri = null;
        cameraPath = null;
        String[] perms;
        // An SDK above 32 means API 33 or later, which uses the media-specific read permission.
        if (Build.VERSION.SDK_INT > 32) {
            // Android 13 부터 세분화 되어 있다고 하는데 일단 READ_MEDIA_IMAGES 만 요청한다.
            perms = new String[]{ Manifest.permission.READ_MEDIA_IMAGES };
        }
        else {
            perms = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
        }
        if (act.requestPermissions(permissionReqId, perms)) return;
        launchAlbumPicker(act);
    }

    /**
     * @param cameraPath 저장할 파일 전체 경로
     */
    @Override
    public void selectPhotoFromCamera(AppBaseActivity act, String cameraPath) {
        this.cameraPath = cameraPath;
        int sdkVer = Build.VERSION.SDK_INT;
        Context ctx = act;
        File f = new File(cameraPath);
        // The authority is the app package name plus ".provider", and it must match a FileProvider
        // declared in the manifest, or getUriForFile throws.
        outputUri = FileProvider.getUriForFile(ctx, AppBase.getInstance().getPackageName() + ".provider", f);
        String[] perms;
        if (sdkVer > 32) {
            perms = new String[]{ Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA };
        }
        else {
            perms = new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA
            };
        }
        // When the permission request is pending, launchCamera runs later from the permission
        // callback.
        if (act.requestPermissions(permissionReqId, perms)) return;
        launchCamera(act);
    }

    public String getFilter() {
        return filter;
    }

    @Override
    public void setParams(String params) {
        this.params = params;
    }

    @Override
    public String getParams() {
        return this.params;
    }

    public void setFilter(String filter) {   // 예:   setFilter("image/*")
        this.filter = filter;
    }

    public final void launchAlbumPicker(AppBaseActivity act) {
        // The result intent's data holds the picked image's content URI, which
        // handleOnActivityResult stores in outputUri.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        if (filter != null) {
            intent.setType(filter);   // mime type 설정
        }
        try {
            act.startActivityForResult(intent, reqId);
        }
        catch (Throwable e) {
            act.notifyActivityEventHandlerMessage(1000, null);
        }
    }

    public final void launchCamera(AppBaseActivity act) {
        // This needs cameraPath to contain "/"; for "/sdcard/pics/a.jpg" it creates "/sdcard/pics"
        // before the camera writes the file.
        FileUtil.makeDirectory(cameraPath.substring(0, cameraPath.lastIndexOf("/")));
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the full image to outputUri, so a successful result passes that same
        // URI to the caller.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        intent.putExtra("return-data", true);
        try {
            act.startActivityForResult(intent, reqId);
        }
        catch (Throwable e) {
            act.notifyActivityEventHandlerMessage(1000, null);
        }
    }


    /**
     * CREATOR rebuilds instances from a Parcel; it must read the fields in the order writeToParcel
     * writes them.
     */
    public static final Parcelable.Creator<SimplePhotoLoader> CREATOR = new SimplePhotoLoaderCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is reqId, permissionReqId, outputUri, cameraPath, params; filter and
        // initialized are not written.
        dest.writeInt(this.reqId);
        dest.writeInt(this.permissionReqId);
        dest.writeParcelable(this.outputUri, flags);
        dest.writeString(this.cameraPath);
        dest.writeString(this.params);
    }

    /**
     * The lifecycle and instance-state hooks below do nothing; this handler only acts on
     * permission and activity results.
     */
    @Override
    public void handleOnResume(AppBaseActivity act) {

    }

    @Override
    public void handleOnPause(AppBaseActivity act) {

    }

    @Override
    public void handleOnStart(AppBaseActivity act) {

    }

    @Override
    public void handleOnStop(AppBaseActivity act) {

    }

    @Override
    public void handleOnDestroy(AppBaseActivity act) {

    }

    @Override
    public void handleOnSaveInstanceState(AppBaseActivity act, Bundle bundle) {

    }

    @Override
    public void handleOnRestoreInstanceState(AppBaseActivity act, Bundle bundle) {

    }
}
