/*
 * Unpins launcher shortcuts on a worker thread, given keys of the form package|id|userSerial. The
 * static factory keeps only the keys in the map that the rooms no longer list. If at least one is
 * left, it starts a command for them and returns it; otherwise it returns null. handleCommand
 * parses each key and unpins that shortcut for the matching user, stopping early when cancelled.
 */
package app.launcher.task;

import app.launcher.MyProfile;
import app.ui.TextHelper;
import app.shortcut.LauncherAppsHelper;
import app.shortcut.UserManagerHelper;

import android.os.UserHandle;

import com.qualavik.appframework.pattern.ThreadCommand;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class RemoveExtShortCutsCommand extends ThreadCommand {

    public final ArrayList<String> shortCutKeys;

    /**
     * 방 목록에 더 이상 없는 외부 바로가기 키들의 고정을 해제하는 커맨드를 실행한다.
     */
    public static RemoveExtShortCutsCommand executeRemoveExtShortCutsCommand(HashMap<String, Boolean> map) {
        if(map == null || map.size() == 0) return null;
        Set<String> keySet = map.keySet();
        ArrayList<String> removeShortCuts = new ArrayList<>();
        for(String key : keySet) {
            if(!MyProfile.getRooms().hasExtShortCutKey(key)) {
                removeShortCuts.add(key);
            }
        }
        if(removeShortCuts.size() > 0) {
            RemoveExtShortCutsCommand remove = new RemoveExtShortCutsCommand(removeShortCuts);
            remove.execute();
            return remove;
        }
        return null;
    }

    public RemoveExtShortCutsCommand(ArrayList<String> shortCutKeys) {
        this.shortCutKeys = shortCutKeys;
    }

    public RemoveExtShortCutsCommand(String shortCutKey) {
        this.shortCutKeys = new ArrayList<>();
        this.shortCutKeys.add(shortCutKey);
    }

    @Override
    public void handleCommand() {
        for(String shortCutKey : this.shortCutKeys) {
            if(this.isCancelled()) break;
            if(TextHelper.isEmpty(shortCutKey)) continue;
            // Example: "pkg|abc|10" gives package "pkg", id "abc" and serial 10. "pkg|abc" uses
            // serial 0, and keys with fewer than two parts are skipped.
            String[] arr =shortCutKey.split("\\|");
            if(arr.length < 2) continue;
            String packageName = arr[0];
            String id = arr[1];
            long serialNumber = 0l;
            // A third part that is not a number leaves the serial at 0; parts after the third are
            // ignored.
            try {
                if(arr.length >= 3) serialNumber = Long.valueOf(arr[2]);
            } catch (Throwable e) {}
            UserHandle user = UserManagerHelper.getInstance().getUserForSerialNumber(serialNumber);
            // Keys whose serial matches no user are skipped.
            if(user != null) {
                LauncherAppsHelper.getInstance().unpinShortcut(packageName, id, user);
            }
        }
    }
}
