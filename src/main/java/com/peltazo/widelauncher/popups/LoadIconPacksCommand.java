package com.peltazo.widelauncher.popups;

import android.content.ComponentName;
import android.content.pm.LauncherActivityInfo;

import com.qualavik.appframework.base.AppBase;
import com.qualavik.appframework.pattern.ThreadCommand;
import com.peltazo.widelauncher.IconPackInfo;
import com.peltazo.widelauncher.IconPackLoader;
import com.peltazo.widelauncher.IconPackRenderer;

import java.util.List;

/**
 * Runs on a worker thread. It loads installed icon-pack info as the command data and, when a
 * launcher app is set, collects each pack's icon for that app.
 */
public final class LoadIconPacksCommand extends ThreadCommand {
    public final IconSelectPopup popup;

    public LoadIconPacksCommand(IconSelectPopup popup) {
        this.popup = popup;
    }

    @Override
    public void handleCommand() {
        // 별도 스레드에서 아이콘 팩 정보 로드
        IconPackLoader loader = IconPackLoader.newInstance(AppBase.getInstance().getContext());
        List<IconPackInfo> packs = loader.loadIconPacksInfo();
        setData(packs);

        LauncherActivityInfo info = popup.launcherInfo;
        if ( info != null) {
            String selfIconRes;
            ComponentName name = info.getComponentName();

            for (IconPackInfo pack: packs) {
                IconPackRenderer renderer = new IconPackRenderer(pack.packageName);
                selfIconRes = renderer.peekIconResName(name);
                if (selfIconRes != null && renderer.peekIconResId(selfIconRes) != 0)
                    popup.selectedItems.add("pkg://" + pack.packageName + "@" + selfIconRes);
            }
        }
    }
}
