/*
 * Builds the palette object list from the launcher item store. handleCommand queries the content
 * provider of the available launcher item factory, turns each row into an ILauncherItem, then maps
 * folder rows to Folder objects and shortcut rows to ShortCut objects, keeping only shortcuts
 * whose component resolves to a LauncherActivityInfo. The result holds non-empty folders first,
 * then main-screen shortcuts, both in query order. Failures are reported through errorCode (-2,
 * -3, -4) and leave paletteObjects null.
 */
package app.launcher.task;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;

import app.launcher.LauncherModel;

import com.qualavik.appframework.base.AppBase;
import com.qualavik.appframework.pattern.ThreadCommand;
import com.peltazo.widelauncher.data.ILauncherItem;
import com.peltazo.widelauncher.data.ILauncherItemFactory;
import com.peltazo.widelauncher.launcher.object.Folder;
import com.peltazo.widelauncher.launcher.object.PaletteObject;
import com.peltazo.widelauncher.launcher.object.ShortCut;

import java.util.ArrayList;
import java.util.HashMap;

public class PaletteObjectLoader extends ThreadCommand {
    public ArrayList launcherItems;
    public ArrayList paletteObjects;

    /**
     * Snapshot of the model's app info map taken at construction, looked up by component name
     * string, so changes to the model's map during loading are not seen here.
     */
    public final HashMap appInfoMap;

    public PaletteObjectLoader() {
        appInfoMap = new HashMap<>(LauncherModel.getInstance().getAppInfoMap());
    }

    public ArrayList<PaletteObject> getResultObjects() {
        return paletteObjects;
    }

    @Override
    public void handleCommand() {
        // 패키지 정보 로드
        Context context = AppBase.getInstance().getContext();
        PackageManager pm = context.getPackageManager();
        if (pm == null) {
            errorCode = -3;
            return;
        }

        ILauncherItemFactory factory = LauncherModel.getInstance().getAvailLauncherItemFactory();
        if (factory == null) {
            errorCode = -4;
            return;
        }

        // 팩토리의 정렬 순서대로 모든 항목을 로드
        ArrayList array = new ArrayList();
        ContentResolver cr = context.getContentResolver();
        Uri uri = factory.getContentUri();

        try
        {
            // itemType 0, 2 항목만 조회
            String where = "itemType == 0 OR itemType == 2";

            // Rows arrive in the factory's sort order, which fixes the order of folders and main
            // shortcuts in the result.
            Cursor c = cr.query(uri, null, where, null, factory.getSortOrder());

            while(c.moveToNext()) {
                ILauncherItem li = factory.createLauncherItem(c);
                array.add(li);
            }

            c.close();
        }
        catch(Throwable e)
        {
            // Any Throwable during the query or while reading rows, including a null cursor,
            // discards all rows read so far; the null list then leads to error -2 below.
            array = null;
        }

        launcherItems = array;

        if(launcherItems != null) {
            // folderMap links an item id to its Folder so child shortcuts can find their parent
            // through getParentId; shortcutNames remembers component names already placed on the
            // main screen.
            HashMap folderMap = new HashMap();
            ArrayList folders = new ArrayList();
            ArrayList shortcuts = new ArrayList();
            HashMap shortcutNames = new HashMap(); // < String , ShortCut >

            for (Object obj : launcherItems) {
                ILauncherItem li = (ILauncherItem)obj;
                switch(li.getItemType())
                {
                    // 폴더 아이템일 경우 폴더 생성
                    case Folder:
                        String appName = li.getTitle();

                        // Folders start empty and only gain children from later rows, so a folder
                        // row must come before its children in the sort order or those children
                        // are skipped.
                        Folder folder = new Folder(null, null, appName, 0, false, null);
                        folders.add(folder);
                        folderMap.put(li.getId(), folder);
                        break;
                    case ShortCut:
                        String compName = li.getComponentName();

                        // continue here moves on to the next item of the for loop, not just out of
                        // the switch.
                        if(compName == null)
                            continue;

                        LauncherActivityInfo pli = (LauncherActivityInfo)appInfoMap.get(compName);

                        if(pli == null) {
                            // Fallback when the snapshot has no entry: the name must split on
                            // underscores into exactly two parts, e.g. a.b_a.b.Main gives two
                            // parts and is looked up again through the model; names with more or
                            // fewer parts are skipped.
                            String[] splitted = compName.split("_");
                            if(splitted.length != 2)
                                continue;

                            pli = LauncherModel.getInstance().findLauncherActivityInfo(splitted[0] + "_" + splitted[1]);

                            // 존재하지 않는 PaletteObject 임으로 넘긴다
                            if(pli == null)
                                continue;
                        }

                        // folder에 추가될 경우 folder.children에 추가
                        if (li.getContainerType() == ILauncherItem.ContainerType.Folder) {
                            // A child whose parent id has no Folder yet is dropped; folder
                            // children are not deduplicated, unlike main-screen shortcuts.
                            folder = (Folder)folderMap.get(li.getParentId());
                            if (folder == null)
                                continue;

                            PaletteObject po = new ShortCut(null, compName);
                            folder.addPaletteObject(po);
                        }
                        // 메인에 추가될 경우 shortcuts에 추가
                        else if(li.getContainerType() == ILauncherItem.ContainerType.Main) {
                            // 동일 이름이 존재하지 않을 경우에만 Main에 추가함. 즉 최초 추가 레코드만 남김
                            if(shortcutNames.containsKey(compName))
                                continue;

                            ShortCut si = new ShortCut(null, compName);
                            shortcuts.add(si);
                            shortcutNames.put(compName, si);
                        }
                        // Shortcuts in any container other than Folder or Main are not added
                        // anywhere.
                        break;
                }
            }

            paletteObjects = new ArrayList();

            for (Object obj : folders) {
                Folder folder = ((Folder)obj);
                // A folder whose children were all skipped is left out, so an empty folder never
                // reaches the palette.
                if(folder.getObjects().size() == 0)
                    continue;

                paletteObjects.add(folder);
            }

            // Main-screen shortcuts follow all folders, in the order of their first row.
            for (Object obj : shortcuts)
            {
                ShortCut si = (ShortCut)obj;
                paletteObjects.add(si);
            }
        }
        else {
            errorCode = -2;
        }
    }
}
