/*
 * Background command that asks IconPackLoader, built on AppBase's app context, for its list of
 * icon pack info.
 */
package com.peltazo.widelauncher.popups;

import com.qualavik.appframework.base.AppBase;
import com.qualavik.appframework.pattern.ThreadCommand;
import com.peltazo.widelauncher.IconPackInfo;
import com.peltazo.widelauncher.IconPackLoader;

import java.util.List;

public final class LoadIconPackInfoCommand extends ThreadCommand {
    @Override
    public void handleCommand() {
        // The loaded icon pack list becomes the command data, which IconPackListCallback reads
        // through getData.
        List<IconPackInfo> iconPackInfos = IconPackLoader
                .newInstance(AppBase.getInstance().getContext()).loadIconPacksInfo();
        setData(iconPackInfos);
    }
}
