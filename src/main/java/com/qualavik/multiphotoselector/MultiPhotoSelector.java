/*
 * Drives photo selection for an AppBaseActivity, with two entry points. Album selection uses the
 * system pick screen; camera selection opens the in-app PhotoSelectorActivity through
 * launchPicker. Each entry point asks for permissions first; when a request is pending,
 * handleOnRequestPermissionsResult resumes the flow, choosing the branch by whether resultUri was
 * set. Activity results come back through handleOnActivityResult and are passed on as message 1000
 * (Uri array) or 1001 (AlbumItem parcelables). init must run first so these callbacks reach this
 * object; close undoes it.
 */
package com.qualavik.multiphotoselector;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.core.content.FileProvider;

import com.qualavik.appframework.base.ActivityLifecycleHandler;
import com.qualavik.appframework.base.AppBase;
import com.qualavik.appframework.base.AppBaseActivity;
import com.qualavik.appframework.photo.PhotoSelector;

import app.photoselect.MultiPhotoSelectorCreator;

import app.ui.FileUtil;

import java.io.File;

/**
 * 앨범에서 여러 장의 사진을 선택하는 것을 지원하는 UI
 */
public class MultiPhotoSelector implements PhotoSelector, ActivityLifecycleHandler {
	/**
	 * Guards init and close so the handler is registered at most once and unregistered only if
	 * registered.
	 */
	public boolean registered;
	
	public int requestCode;	
	public int permissionRequestCode;
	public int maxCount;
	public String filePath;
	public Uri resultUri;
	/**
	 * Selects both the message id (1001 instead of 1000) and the result payload type.
	 */
	public boolean returnAlbumItem;
	public String params;
	
	/**
	 * 생성자
	 * @param requestCode Activity Result로 사용할 요청 코드
	 * @param permissionRequestCode 권한 요청 코드
	 * @param maxCount 최대 선택 가능한 사진 갯수
	 * @param returnAlbumItem true이면 결과를 AlbumItem으로 리턴
	 */
	public MultiPhotoSelector(int requestCode, int permissionRequestCode, int maxCount, boolean returnAlbumItem) {
		this.requestCode = requestCode;	
		this.permissionRequestCode = permissionRequestCode;
		this.maxCount = maxCount;
		this.returnAlbumItem = returnAlbumItem;		
	}
	
	@Override
	public void init(AppBaseActivity activity) {
		if(registered)
			return;
		activity.registerActivityEventHandler(this);
		registered = true;
	}
	
	@Override
	public void close(AppBaseActivity activity) {
		if(!registered)
			return;
		activity.unregisterActivityEventHandler(this);
		registered = false;
		requestCode = 0;
		permissionRequestCode = 0;
		resultUri = null;
	}

	@Override
	public boolean handleOnRequestPermissionsResult(AppBaseActivity activity, int requestCode, String[] permissions,int[] grantResults) {
		if(requestCode != permissionRequestCode)
			return false;
		// A null grant array or any denied permission ends the flow with the same message id and a
		// null payload, so listeners must accept null.
		if(grantResults == null) {
			activity.notifyActivityEventHandlerMessage(returnAlbumItem ? 1001 : 1000, null);
			return true;
		}
		
		for(int i = 0; i < grantResults.length; i++) {
			if(grantResults[i] != PackageManager.PERMISSION_GRANTED) {
				activity.notifyActivityEventHandlerMessage(returnAlbumItem ? 1001 : 1000, null);
				return true;
			}
		}
		
		// resultUri is set only by selectPhotoFromCamera, so null means the album flow is
		// resuming.
		if(resultUri == null)
			activity.startActivityForResult(new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI), this.requestCode);
		else
			launchPicker(activity);
		
		return true;
	}
	
	/**
	 * 사진 선택 Activity를 실행한다.
	 */
	public final void launchPicker(AppBaseActivity activity) {
		String imagePath = filePath.substring(0, filePath.lastIndexOf("/"));
		FileUtil.makeDirectory(imagePath);
		
		Intent intent = new Intent(activity, PhotoSelectorActivity.class);
		intent.putExtra("maxCount", maxCount);
		intent.putExtra("filename", filePath);
		intent.putExtra("returnAlbumItem", returnAlbumItem);
		
		activity.startActivityForResult(intent, requestCode);
	}
	
	@Override
	public boolean handleOnActivityResult(AppBaseActivity activity, int requestCode, int resultCode, Intent data) {
		// Other request codes and cancelled or failed results return false without sending any
		// message.
		if(requestCode != this.requestCode)
			return false;
		if(resultCode != Activity.RESULT_OK)
			return false;
		
		if(!returnAlbumItem) {
			// 카메라로 찍는 경우 resultUri가 설정되었고, 앨범에서 선택하는 경우 data에서 얻어낸다.
			if(resultUri == null)
				resultUri = data.getData();
			// A "PSA_Result" array from the selector screen takes precedence; the system pick
			// screen returns none, so the single picked or camera Uri is sent instead.
			Parcelable[] files = data.getParcelableArrayExtra("PSA_Result");
			Uri[] uris;
			if(files != null) {
				uris = new Uri[files.length];
				for(int i = 0; i < uris.length; i++) {
					uris[i] = (Uri) files[i];
				}
			}
			else
				uris = new Uri[] { resultUri };
			
			activity.notifyActivityEventHandlerMessage(1000, uris);
		}
		else
			activity.notifyActivityEventHandlerMessage(1001, data.getParcelableArrayExtra("PSA_Result"));
		return true;
	}
	
	/**
	 * 앨범에서 사진을 선택하도록 앨범 앱을 실행
	 */
	@Override
	public void selectPhotoFromAlbum(AppBaseActivity activity) {
		// Clears state from an earlier camera request so the permission callback and the result
		// handler take the album branch.
		resultUri = null;
		filePath = null;
		
		// API level 33 and above use READ_MEDIA_IMAGES; older levels need READ_EXTERNAL_STORAGE.
		String[] permissions = Build.VERSION.SDK_INT > 32 ? new String[] {Manifest.permission.READ_MEDIA_IMAGES} : new String[] { Manifest.permission.READ_EXTERNAL_STORAGE };
		// When permissions still have to be requested, the pick screen is opened later from
		// handleOnRequestPermissionsResult.
		if(activity.requestPermissions(permissionRequestCode, permissions))
			return;
		activity.startActivityForResult(new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI), requestCode);
	}
	
	/**
	 * 카메라 촬영 파일 경로를 지정하고 사진 선택 화면을 실행
	 */
	@Override
	public void selectPhotoFromCamera(AppBaseActivity activity, String filePath) {
		this.filePath = filePath;
		
		// Setting resultUri here marks the request as a camera request for the permission
		// callback.
		resultUri = FileProvider.getUriForFile(activity, AppBase.getInstance().getPackageName() + ".provider", new File(filePath));
	    
	    String[] permissions = Build.VERSION.SDK_INT > 32 ? new String[] {Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA } : new String[] {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA };
		if(activity.requestPermissions(permissionRequestCode, permissions))
			return;
		launchPicker(activity);
	}

	@Override
	public String getParams() {
		return params;
	}

	@Override
	public void setParams(String params) {
		this.params = params;
	}
	
	@Override
	public int getReqId() {
		return requestCode;
	}	
	
	@Override public void handleOnRestoreInstanceState(AppBaseActivity activity, Bundle savedInstanceState) { }
	@Override public void handleOnSaveInstanceState(AppBaseActivity activity, Bundle outState) { }
	@Override public void handleOnDestroy(AppBaseActivity activity) { }
	@Override public void handleOnPause(AppBaseActivity activity) { }
	@Override public void handleOnStart(AppBaseActivity activity) { }
	@Override public void handleOnStop(AppBaseActivity activity) { }
	@Override public void handleOnResume(AppBaseActivity activity) { }

	@Override
	public int describeContents() {
	    return 0;
	}
	
	/**
	 * Field order here is the order a reader must use. registered is not written, so a restored
	 * instance starts unregistered and needs init again.
	 */
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(requestCode);
		out.writeInt(permissionRequestCode);
		out.writeInt(maxCount);
		out.writeParcelable(resultUri, flags);
		out.writeString(filePath);
		out.writeByte((byte) (returnAlbumItem ? 1 : 0));
		out.writeString(params);
	}

	public static final Parcelable.Creator<MultiPhotoSelector> CREATOR = new MultiPhotoSelectorCreator();

	public MultiPhotoSelector() {}
}
