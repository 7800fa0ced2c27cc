/*
 * Selection screen opened by MultiPhotoSelector.launchPicker, configured by the "maxCount",
 * "filename" and "returnAlbumItem" extras. It hosts a PhotoSelectorView and keeps the OK button in
 * step with the selection count. A camera shot is written to the "filename" path through a
 * FileProvider Uri. Without returnAlbumItem that Uri is returned directly. Otherwise the file is
 * media-scanned, the scan's content Uri yields a MediaStore id, and AlbumQueryTask with
 * AlbumResultHandler returns it as an AlbumItem.
 */
package com.qualavik.multiphotoselector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.qualavik.appframework.base.AppBase;
import com.qualavik.appframework.base.AppBaseActivity;
import com.qualavik.appframework.pattern.ThreadCommand;

import java.io.File;

import app.photoselect.CancelClickListener;
import app.photoselect.DoneClickListener;
import app.photoselect.LayoutIds;
import app.photoselect.OnPhotoSelectListener;
import app.photoselect.ReloadClickListener;
import app.photoselect.StringIds;
import app.photoselect.ThumbnailCache;
import app.photoselect.ViewIds;

/**
 * 사진 선택 화면
 */
public class PhotoSelectorActivity extends AppBaseActivity implements OnPhotoSelectListener, MediaScannerConnection.MediaScannerConnectionClient {
	@Override
	public final int getLayoutResId() { return LayoutIds.activity_photo_selector; }
	@Override
	public final String getScreenName() { return "사진선택"; }

	public final int cameraRequestCode = 300;	// startActivityForResult 요청 코드
	
	public int maxCount;
	public String cameraUri;
	public String filePath;
	public boolean returnAlbumItem;
	public PhotoSelectorView photoSelectorView;

	@Override
	public final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// cameraUri is saved so it is still known if the activity is recreated while the camera
		// app is in front.
		outState.putString("cameraUri", cameraUri);
	}
	
	@Override
	public final void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(savedInstanceState != null) {
			cameraUri = savedInstanceState.getString("cameraUri");
		}
		
		filePath = getIntent().getStringExtra("filename");
	}
	
	@Override
	public final void onContentReady() {
		Intent intent = getIntent();
		maxCount = intent.getIntExtra("maxCount", 0);
		returnAlbumItem = intent.getBooleanExtra("returnAlbumItem", false);
		photoSelectorView = (PhotoSelectorView) findViewById(ViewIds.photo_selector);
		photoSelectorView.setMaxCount(maxCount);
		photoSelectorView.setListener(this);
		
		findViewById(ViewIds.btn_ok).setOnClickListener(new DoneClickListener(this));
		findViewById(ViewIds.btn_cancel).setOnClickListener(new CancelClickListener(this));
		findViewById(ViewIds.btn_camera).setOnClickListener(new ReloadClickListener(this));
		
		updateOkButton();
	}

	/**
	 * 카메라에서 사진을 가져오기 위해 카메라앱을 실행
	 */
	public final void launchCamera() {
		// The camera app writes the full image to filePath through the FileProvider Uri; the Uri
		// string is kept for building the result.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
	    Uri photoUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(filePath));
	    cameraUri = photoUri.toString();
	    intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
		intent.putExtra("return-data", true);
		
		startActivityForResult(intent, cameraRequestCode);
	}
	
	@Override
	public void onPhotoSelectChanged(PhotoSelectorView view) {
		updateOkButton();
	}
	
	public final void updateOkButton() {
		TextView btnOk = (TextView) findViewById(ViewIds.btn_ok);
		int selCount = photoSelectorView.getSelCount();
		
		// With nothing selected the button is disabled and drawn at half opacity.
		boolean isEnabled = selCount > 0;
		btnOk.setEnabled(isEnabled);
		btnOk.setAlpha(isEnabled ? 1.0f : 0.5f);
		// maxCount 0 keeps the button label unchanged; otherwise it becomes the label plus a
		// count, such as "(2/5)" for two of five.
		if(maxCount == 0)
			return;
		
		btnOk.setText(String.format("%s (%d/%d)", getString(StringIds.common_button_use), selCount, maxCount));
	}
	
	public MediaScannerConnection mediaScanner;

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled camera request returns here without a result, so the screen stays open.
		if(requestCode == cameraRequestCode) {
			if(resultCode == RESULT_OK) {
				if(!returnAlbumItem) {
					Intent intent = new Intent();
					Uri[] uris = new Uri[] { Uri.parse(cameraUri) };
					intent.putExtra("PSA_Result", uris);
					setResult(Activity.RESULT_OK, intent);
					finish();
				}
				else {
					// The loading popup stays up until AlbumResultHandler hides it.
					showLoadingPopupView();
					mediaScanner = new MediaScannerConnection(this, this);
					mediaScanner.connect();
				}
			}
			return;
		}
		
		// Other request codes are left to the base activity.
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public final void onDestroy() {
		super.onDestroy();
		// Clears the shared thumbnail cache and disconnects any scanner that is still connected.
		ThumbnailCache.getInstance().clearCache();
		
		if(mediaScanner != null) {
			mediaScanner.disconnect();
			mediaScanner = null;
		}
	}
	
	@Override
	public void onMediaScannerConnected() {
		// Scanning starts only once the connection is up, and the scan of filePath is reported to
		// onScanCompleted.
		mediaScanner.scanFile(filePath, null);
	}
	
	@Override
	public void onScanCompleted(String path, Uri uri) {
		// A failed scan gives no Uri, so no query runs.
		if(uri == null)
			return;
		String puri = uri.toString();
		// The id is the last path segment of the content Uri; for ".../images/media/42" it is 42.
		long id = Long.valueOf(puri.substring(puri.lastIndexOf('/') + 1));
		AlbumQueryTask task = new AlbumQueryTask(id);
		task.setOnCommandResult(new AlbumResultHandler(this));
		task.setData(id);
		task.execute();
	}
	
	/**
	 * Looks up one image by MediaStore id. result stays null when no row matches, which
	 * AlbumResultHandler treats as no result.
	 */
	public class AlbumQueryTask extends ThreadCommand {
		public AlbumItem result;
		public final long albumId;

		public AlbumQueryTask(long id) {
			albumId = id;
		}
		
		public AlbumItem getResult() {
			return result;
		}
		
		@Override
		public void handleCommand() {
			Context context = AppBase.getInstance().getContext();
			String[] projection = AlbumItem.getProjection();

			// Selects by _id with a bound argument and reads only the first row, using the
			// AlbumItem projection.
			Cursor cursor = MediaStore.Images.Media.query(context.getContentResolver(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, "_id=?", new String[] { "" + albumId }, null);

			if(cursor.moveToNext()) {
				result = new AlbumItem(cursor);
			}
			cursor.close();
		}
	}
}
