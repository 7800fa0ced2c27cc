/*
 * Loads the files of one pet or item for a ResourceRequest and reports the outcome to the
 * request's listeners. handleCommand first copies assets, then tries the local files. If that
 * fails, it downloads missing or empty archives in up to three passes and loads again. Whatever
 * loader it stores with setData is picked up in Fire, which records it on the request, drops
 * failed requests from the cache's resourceMap, and notifies each listener once.
 */
package app.resource;

import android.content.Context;

import app.launcher.LauncherHelper;
import app.pet.resource.PetResourceLoader;
import app.ui.AppLogger;
import app.ui.FileUtil;
import app.ui.TextHelper;
import util.StringUtils;

import com.qualavik.appframework.base.AppBase;
import com.qualavik.appframework.pattern.ThreadCommand;
import com.peltazo.widelauncher.pet.data.RawDataBase;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class ResourceLoadTask extends ThreadCommand
{
	public final ResourceRequest request;
	public final Context context;

    public ResourceLoadTask(ResourceRequest request, Context context) {
        this.request = request;
        this.context = context;
    }

    /**
     * The listener list is copied before the loop, so a callback that changes req.listeners does
     * not disturb the iteration. The notified flag skips entries that were already called.
     */
    @Override
    public void Fire() {
        PetResourceLoader res = (PetResourceLoader) getData();
        final ResourceRequest req = this.request;
        req.result = res;
        req.loaded = true;

        if (AppLogger.canLog) AppLogger.writeLog(AppLogger.TAG_PET, "Load Resource Result : " + req.result);
        // On a null result, the entry under resType + "_" + objId, for example "pet_123", is
        // removed from resourceMap.
        if (req.result == null) {
            req.cache.resourceMap.remove(req.resType + "_" + req.objId);
        }
        ArrayList<ResultListenerEntry> listeners = new ArrayList<ResultListenerEntry>(req.listeners);
        for (ResultListenerEntry item: listeners) {
            if (item.notified) continue;
            item.notified = true;
            item.listener.onObjResourceResult(req.result);
        }
        super.Fire();
    }

    @Override
    public void handleCommand() {
        final ResourceRequest req = this.request;
        final ResourceManager cache = req.cache;
        final String resType = req.resType;
        final String objId = req.objId;
        Context context = this.context;

        // Assets are copied before the first load attempt, which reads the three file names built
        // with the flag true.
        cache.copyAllFromAssets(context, resType, objId);

        if (AppLogger.canLog) AppLogger.writeLog(AppLogger.TAG_RES, "Try to load latest res files");
        final String[] arFiles = new String[] {
                LauncherHelper.getObjResFilename(context, resType, objId, ResourceType.Info, true),
                LauncherHelper.getObjResFilename(context, resType, objId, ResourceType.Scenario, true),
                LauncherHelper.getObjResFilename(context, resType, objId, ResourceType.Media, true), };
        boolean isPet = "pet".equals(resType);
        PetResourceLoader loader = new PetResourceLoader(resType, objId);

        // When the local files already load, no download is attempted and the method ends here.
        if (cache.loadResourceFiles(isPet, loader, arFiles)) {
            if (AppLogger.canLog) AppLogger.writeLog(AppLogger.TAG_RES, "Load Succeeded : " + objId);
            setData(loader);
            return;
        }

        boolean downloadSucceeded = false;
        RawDataBase rawData = RawDataManager.getInstance().findRawData(loader.getResType(), loader.getObjId());
        // Without a raw data record there are no URLs, so nothing is downloaded and no loader is
        // stored.
        if (rawData != null) {
            // Loop for Max 3 Times
            for (int i=3; i>0; i--) {
                Context c = AppBase.getInstance().getContext();
                boolean isLast = true;
                // Types are walked from last to first in enum order, so Media is checked before
                // Scenario and Info. Types with no URL or no file name are skipped.
                for (int k=ResourceType.values().length-1; k>=0; k--) {
                    ResourceType type = ResourceType.values()[k];
                    String url = rawData.getZipResUrl(type);
                    if (TextHelper.isEmpty(url)) continue;
                    String filename = LauncherHelper.getObjResFilename(c, rawData.getResType(), rawData.getObjId(), type, false);
                    if (TextHelper.isEmpty(filename)) continue;

                    boolean fileOK = false;
                    if (!FileUtil.fileExists(filename)) {
                        // a missing file is fine when it needs no update
                        fileOK = !ResourceManager.getInstance().needUpdateObjResFile(filename);
                    }
                    else {
                        // an existing archive counts only if it has entries
                        ZipFile zipFile = null;
                        try {
                            zipFile = new ZipFile(filename);
                            Enumeration<? extends ZipEntry> zipEntries = zipFile.entries();
                            if (zipEntries.hasMoreElements()) {
                                fileOK = true;
                            }
                            FileUtil.safeCloseZipFile(zipFile);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    if (!fileOK) {
                        if (AppLogger.canLog) StringUtils.log("Download Res : ", url, AppLogger.TAG_CACHE);
                        // a failed download or a cancel ends this pass
                        if (FileUtil.downloadUrl(url, filename, null) != null || isCancelled()) {
                            // Setting isLast to false marks this pass as incomplete, so the outer
                            // loop sleeps one second and retries. After three incomplete passes,
                            // downloadSucceeded stays false.
                            isLast = false;
                            break;
                        }
                        // After a successful download, the last-res files for that type are
                        // cleared before the next type is checked.
                        LauncherHelper.clearLastResFiles(c, rawData.getResType(), rawData.getObjId(), type);
                    }
                }
                if (isLast) {
                    downloadSucceeded = true;
                    break;
                }
                else {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // Only a complete download pass leads to a second load; if that load also fails, setData
        // is never called.
        if (downloadSucceeded) {
            if (cache.loadResourceFiles(isPet, loader, arFiles)) {
                if (AppLogger.canLog) AppLogger.writeLog(AppLogger.TAG_RES, "Load Succeeded : " + objId);
                setData(loader);
            }
        }
    }
}
