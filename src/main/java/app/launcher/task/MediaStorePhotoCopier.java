/*
 * Copies the gallery image chosen by a RandomPhotoPicker into a new internal photo file and, only
 * when the copy succeeds, stores that file's URI as the picker's resultUri.
 */
package app.launcher.task;

import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

import app.launcher.LauncherHelper;
import app.ui.FileUtil;
import app.ui.ImageUtils;
import com.qualavik.appframework.base.AppBase;
import com.qualavik.appframework.pattern.ThreadCommand;

import java.io.File;

/**
 * MediaStore URI를 내부 저장소 파일로 복사하는 태스크.
 * 선택된 사진을 내부 파일시스템으로 복사해
 * RandomPhotoPicker의 결과 URI로 설정한다.
 */
public final class MediaStorePhotoCopier extends ThreadCommand {

	public final RandomPhotoPicker task;

	public MediaStorePhotoCopier(RandomPhotoPicker task) {
		this.task = task;
	}

	@Override
	public void handleCommand() {
		Context context;
		Uri sourceUri;
		String sourceFilePath;
		String destFilePath;
		Uri destUri;

		// The MediaStore content URI is built by appending the item's origId to the external
		// images URI.
		sourceUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, task.selectedItem.origId + "");
		context = AppBase.getInstance().getContext();

		sourceFilePath = ImageUtils.getRealPathFromURI(context, sourceUri);

		// Stays .jpg when the source has no resolvable file path.
		String fileExt = ".jpg";
		if ( sourceFilePath != null )
			fileExt = FileUtil.extractFileExt(sourceFilePath, ".jpg");

		destFilePath = LauncherHelper.getNewInternalPhotoFilename(false, fileExt);
		// On failure resultUri is left untouched, and PhotoCopyListener turns a null resultUri
		// into error code -2.
		if ( FileUtil.saveUriToFile(context, sourceUri, destFilePath)) {
			destUri = Uri.fromFile(new File(destFilePath));
			task.resultUri = destUri;
		}
	}

}
