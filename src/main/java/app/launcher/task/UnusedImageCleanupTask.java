/*
 * Deletes files in the app's internal photo folder that no room image refers to. It first builds a
 * set of referenced paths inside that folder, turning URIs into real file paths. It then removes
 * every other regular, non-hidden file and asks the media scanner to update the index for it.
 */
package app.launcher.task;

import app.launcher.LauncherHelper;
import app.launcher.MyProfile;
import app.ui.AppLogger;
import app.ui.FileUtil;
import app.ui.ImageUtils;

import android.content.Context;
import android.net.Uri;

import com.qualavik.appframework.base.AppBase;
import com.qualavik.appframework.pattern.ThreadCommand;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;

public class UnusedImageCleanupTask extends ThreadCommand {
	public final HashMap localImages;
	
	public UnusedImageCleanupTask() {
		localImages = MyProfile.getRooms().getLocalImages();
	}

	@Override
	public void handleCommand() {
		// 내부 폴더를 읽어서 사용되지 않는 파일은 모두 삭제
		String newpath = FileUtil.extractFilePath(LauncherHelper.getNewInternalPhotoFilename(false));
		try {
			// URI타입의 full path 를 가져옴
			Context context = AppBase.getInstance().getContext();
			HashMap path = new HashMap();
			for (Iterator it = localImages.keySet().iterator(); it.hasNext(); ) {
				String filename = (String) it.next();
				if (isCancelled()) return;
				// URI path면 file path로 변환
				if (!filename.contains(":")) {
					if (filename.startsWith(newpath)) {
						path.put(filename, Boolean.TRUE);
					}
					continue;
				}
				
				String realPath = null;
				realPath = ImageUtils.getRealPathFromURI(context, Uri.parse(filename));
				if (realPath != null && realPath.startsWith(newpath)) {
					path.put(realPath, Boolean.TRUE);
				}
			}
			
			if (isCancelled()) return;
			
			// list files from the path
			final File dir = new File(newpath);
			// Files are compared by absolute path, so a referenced file is kept only when its
			// stored path matches exactly.
			for (File f : dir.listFiles()) {
				if (isCancelled()) return;
				// 폴더와 dot '.' 으로 시작하는 파일은 제외
				if (f.isDirectory() || f.getName().startsWith(".")) continue;
				
				String absPath = f.getAbsolutePath();
				if (!path.containsKey(absPath)) {
					FileUtil.deleteFile(absPath);
					
					// update media scanner
					MediaScanCommand cmd = new MediaScanCommand(absPath);
					cmd.execute();

					if (AppLogger.canLog) AppLogger.writeLog(AppLogger.TAG_CACHE, "Delete Unused Image : " + absPath);
				}
			}
		} catch (Throwable th) {
		}
	}

}
