/*
 * Completion callback for an AlbumQueryTask started after a camera shot. It always hides the
 * loading popup. When the query found a row, it returns that one AlbumItem as a one-element array
 * under "PSA_Result" with RESULT_OK and closes the activity.
 */
package com.qualavik.multiphotoselector;

import android.app.Activity;
import android.content.Intent;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

public final class AlbumResultHandler implements OnCommandCompletedListener {
	public final PhotoSelectorActivity activity;
	
	public AlbumResultHandler(PhotoSelectorActivity act) {
		activity = act;
	}

	@Override
	public void onCommandCompleted(Command cmd) {
		activity.hideLoadingPopupView();
		PhotoSelectorActivity.AlbumQueryTask task = (PhotoSelectorActivity.AlbumQueryTask) cmd;
		long id = (Long) task.getData();
		AlbumItem album = task.getResult();
		// No matching row: the activity stays open with no result set.
		if(album == null) {
			return;
		}
		Intent intent = new Intent();
		AlbumItem[] items = new AlbumItem[] { album };
		intent.putExtra("PSA_Result", items);
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}
}
