/*
 * Copies every locally referenced room image into the app's internal photo folder on a worker
 * thread. It records each original url against the new file URI, or against a placeholder when
 * copying fails. On API 29 and above it then deletes pending MediaStore images under the app's
 * Pictures folder; on older versions it deletes the external photo folder and rescans it. Fire
 * runs the url rewrite afterwards, updating room data and launcher pages before the base class
 * completes the command.
 */
package app.launcher.task;

import app.launcher.LauncherHelper;
import app.launcher.MyProfile;
import app.launcher.TileLauncherManager;
import app.ui.AppLogger;
import app.ui.FileUtil;
import app.ui.ImageUtils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.qualavik.appframework.base.AppBase;
import com.qualavik.appframework.pattern.ThreadCommand;
import com.peltazo.widelauncher.data.ImageSrc;
import com.peltazo.widelauncher.pet.data.UserRoomInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class PhotoMigrationTask extends ThreadCommand {
	public final HashMap replacedUrls;
	/**
	 * Taken from the rooms when the task is created; only its keys, the image urls, are read.
	 */
	public final HashMap localImages;
	
	public PhotoMigrationTask() {
		replacedUrls = new HashMap();
		localImages = MyProfile.getRooms().getLocalImages();
	}

	@Override
	public void handleCommand() {
		Context ctx = AppBase.getInstance().getContext();
		for (Iterator it = localImages.keySet().iterator(); it.hasNext(); ) {
			String url = (String) it.next();
			Uri src = null;
			String filePath = null;
			try {
				// A colon marks a URI, such as a content URI, which is resolved to a filesystem
				// path only to learn its extension. A string without one, such as /sdcard/a.png,
				// is used directly as a file path.
				if (url.contains(":")) {
					src = Uri.parse(url);
					// get realpath from uri
					filePath = ImageUtils.getRealPathFromURI(ctx, src);
				} else {
					src = Uri.fromFile(new File(url));
					filePath = url;
				}
				
			} catch (Throwable th) {
				th.printStackTrace();
				// dummy image로 대체
				replacedUrls.put(url, "file:///none");
				continue;
			}
			
			// extract file ext
			String ext = ".jpg";
			if (filePath != null) {
				ext = FileUtil.extractFileExt(filePath, ".jpg");
			}
			
			// get dest filename
			String dst = LauncherHelper.getNewInternalPhotoFilename(false, ext);
			
			// Copies from the source URI, not from filePath, so content URIs without a resolvable
			// path can still be migrated.
			if (FileUtil.saveUriToFile(ctx, src, dst)) {
				if (AppLogger.canLog) AppLogger.writeLog(AppLogger.TAG_MIGRATE, "migrate succeeded : " + url + " -> " + dst);
				replacedUrls.put(url, Uri.fromFile(new File(dst)).toString());
			} else {
				if (AppLogger.canLog) AppLogger.writeLog(AppLogger.TAG_MIGRATE, "migrate failed : " + url + " -> " + dst);
				
				// dummy image로 대체
				replacedUrls.put(url, "file:///none");
			}
		}
		
		// From API 29 the folder cannot be deleted by path, so the cleanup goes through
		// MediaStore, matching RELATIVE_PATH both with and without a trailing slash.
		if (Build.VERSION.SDK_INT >= 29) {
			ContentResolver cr = AppBase.getInstance().getContext().getContentResolver();
    		String relativepath = Environment.DIRECTORY_PICTURES + "/WideLauncher/";
    		String relativepath2 = Environment.DIRECTORY_PICTURES + "/WideLauncher";
    		
    		String[] proj = {MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.IS_PENDING};
    		Uri collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    		
    		Uri targetUri = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
    		
    		Cursor cur = null;
    		try {
	    		String sel = MediaStore.Images.Media.RELATIVE_PATH + " = ? OR " + MediaStore.Images.Media.RELATIVE_PATH + " = ?";
	    		String[] selArgs = {relativepath, relativepath2};
	    		cur = cr.query(targetUri, proj, sel, selArgs, null);
    			// No cursor means nothing to clean, so the method ends here; the copy results
    			// above are kept.
    			if (cur == null) return;
    		} catch (Throwable th) {
    			// throwable 모두 캐치
    			th.printStackTrace();
    			return;
    		}
    		
    		// Uris are gathered first and deleted only after the cursor is closed, so rows are not
    		// removed while the query is still being read.
    		ArrayList delUris = null;
    		while (cur.moveToNext()) {
    			int isPending = cur.getInt(1);
    			// Only entries still flagged as pending are deleted; finished images in the folder
    			// are kept.
    			if (isPending == 1) {
	    			String id = cur.getString(0);
	    			Uri delUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
					if (delUris == null) delUris = new ArrayList();
					delUris.add(delUri);
    			}
    		}
    		cur.close();
    		
    		if (delUris != null) {
				for (Object delUri : delUris) {
					try {
						// A failed delete is ignored so the remaining uris are still tried.
						cr.delete((Uri)delUri, null, null);
					} catch (Throwable ignored) {}
				}
    		}
		} else {
	    	// delete external photo folder
	    	String ld = LauncherHelper.getNewExternalPhotoFilename(false);
	    	// The folder is derived from a freshly generated external filename, so it names the
	    	// folder new external photos would be written to.
	    	String path = FileUtil.extractFilePath(ld);
			FileUtil.deleteDirectory(path);
			if (AppLogger.canLog) AppLogger.writeLog(AppLogger.TAG_MIGRATE, path + " folder cleared");
			
			// scan deleted folder
	    	MediaScanCommand cmd = new MediaScanCommand(path);
			cmd.execute();
		}
	}
	
	@Override
	public void Fire() {
		// With nothing migrated, no room or page is touched and only the base completion runs.
		if (replacedUrls.size() != 0) {
			// rooms에 있는 url 업데이트
			if (AppLogger.canLog) AppLogger.writeLog(AppLogger.TAG_MIGRATE, "replaceMigratedFiles");
			ArrayList rlist = MyProfile.getRooms().getMyRoomInfos();
			
			boolean roomChanged = false;
			ArrayList<ImageSrc> out = new ArrayList<ImageSrc>();
			for (Object obj : rlist) {
				UserRoomInfo croom = (UserRoomInfo) obj;
				
				// One list is reused for every room, so it is cleared before each room's image
				// sources are collected into it.
				out.clear();
				croom.collectLocalImageSrc(out);
				
				boolean itemChanged = false;
				for (Object obj2 : out) {
					ImageSrc src = (ImageSrc) obj2;
					String url = src.getUrl();
					String newPath = (String) replacedUrls.get(url);
					// Skips urls with no mapping and mappings to the same url, so unchanged items
					// do not mark their room dirty.
					if (newPath != null && !newPath.equals(url)) {
						if (AppLogger.canLog) AppLogger.writeLog(AppLogger.TAG_MIGRATE, "replace url : " + url + " -> " + newPath);
						src.setUrl(newPath);
						
						itemChanged = true;
					}
				}

				if (itemChanged) {
					croom.setDirty();
					roomChanged = true;
				}
			}
			// Rooms are written to file once, after all of them are updated, and only when at
			// least one changed.
			if (roomChanged) {
				MyProfile.getRooms().saveToFile(AppBase.getInstance().getContext());
			}
			
			// Emptied again because the same list now collects the launcher pages' image sources.
			out.clear();
			
			// pages에 있는 url 업데이트
			TileLauncherManager view = TileLauncherManager.getInstance();
			view.collectLocalImageSrc(out);
			
			boolean pageChanged = false;
			for (Object obj : out) {
				ImageSrc src = (ImageSrc) obj;
				String url = src.getUrl();
				String newPath = (String) replacedUrls.get(url);
				if (newPath != null && !newPath.equals(url)) {
					if (AppLogger.canLog) AppLogger.writeLog(AppLogger.TAG_MIGRATE, "replace url : " + url + " -> " + newPath);
					src.setUrl(newPath);
					
					pageChanged = true;
				}
			}
			
			if (pageChanged) {
				TileLauncherManager.getInstance().setAllPageChanged();
			}
		}
		
		// Called last, so anything triggered by the base Fire sees the rewritten urls.
		super.Fire();
	}
	
}
