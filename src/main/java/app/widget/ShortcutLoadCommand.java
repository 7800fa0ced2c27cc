/*
 * Resolves a ShortcutControl's target from its stored parameters and writes the results straight
 * into the control's shortcut, launchIntent, label and icon fields for ShortcutLoadCallback to
 * display. Without an "id" the parameters describe an intent: the label comes from "ti", and the
 * icon from the resource named by "rn" in package "ip" or the intent's package, falling back to
 * the intent's activity icon. With an "id", the pinned shortcuts of package "pn" for the user with
 * serial "sr" are queried and the one with that id supplies all three fields.
 */
package app.widget;

import app.launcher.IconCache;
import app.launcher.ItemBundleSerializer;
import app.shortcut.ExtShortCutInfo;
import app.shortcut.LauncherAppsHelper;
import app.shortcut.UserManagerHelper;

import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.UserHandle;
import android.util.DisplayMetrics;

import com.qualavik.appframework.pattern.ThreadCommand;
import com.peltazo.widelauncher.data.ItemBundle;

import java.util.List;

public final class ShortcutLoadCommand extends ThreadCommand {
    public final ShortcutControl owner;


    public ShortcutLoadCommand(ShortcutControl target) {
        super();
        this.owner = target;
    }

    @Override
    public void handleCommand() {
        final ItemBundle data = (ItemBundle)getData();
        final ShortcutControl target = this.owner;

        String id = data.getString("id");
        if(id == null){
            // 기존 바로가기. 인텐트가 지정된 방식이다.
            target.launchIntent = ItemBundleSerializer.getIntentFromItemBundle(data);
            target.label = data.getString("ti");

            // 대체 아이콘 사용 설정됨시
            String resName = data.getString("rn");
            if(resName != null){
                String packageName = data.getString("ip");
                // 패키지 이름이 별도로 지정되지 않았다면 런치 인텐트로부터 패키지 이름을 얻어낸다.
                if(packageName == null && target.launchIntent.getComponent() != null){
                    packageName = target.launchIntent.getComponent().getPackageName();
                }

                Drawable alternatIcon = null;
                PackageManager pm = target.getContext().getPackageManager();
                try {
                    Resources rs = pm.getResourcesForApplication(packageName);
                    // With null type and package, getIdentifier needs a fully qualified
                    // "package:type/name" name; any failure here leaves the icon null.
                    int resId = rs.getIdentifier(resName, null, null);
                    alternatIcon = IconCache.getInstance().getResourceDrawable(rs, resId);
                } catch (Throwable e) {
                    e.printStackTrace();
                }

                // Assigned even when null, so the activity-icon fallback below still runs.
                target.icon = alternatIcon;
            }

            // 아이콘이 로드되지 않았다면, 런치 인텐트로부터 아이콘을 로드한다.
            if(target.icon== null && target.launchIntent != null){
                // A missing activity leaves the icon null.
                final PackageManager pm = target.getContext().getPackageManager();
                try {
                    target.icon = pm.getActivityIcon(target.launchIntent);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        else {
            // 새 방식의 바로가기 계열
            String packageName = data.getString("pn");
            long serial = data.getLong("sr", 0);
            UserHandle userHandle = UserManagerHelper.getInstance().getUserForSerialNumber(serial);
            // An unknown user, no pinned shortcuts or no matching id returns with shortcut unset,
            // which makes the callback remove the control.
            if (userHandle == null) return;
            List<ExtShortCutInfo> shortCutInfos = LauncherAppsHelper.getInstance().queryForPinnedShortcuts(packageName, userHandle);
            if (shortCutInfos == null || shortCutInfos.size() == 0) return;

            for (ExtShortCutInfo shortCutInfo : shortCutInfos) {
                if (id.equals(shortCutInfo.getId())) {
                    target.shortcut = shortCutInfo;

                    target.label = shortCutInfo.getShortLabel().toString();

                    DisplayMetrics dm = target.getContext().getResources().getDisplayMetrics();
                    // The icon is requested at the screen's density.
                    target.icon = LauncherAppsHelper.getInstance().getShortcutIconDrawable(target.shortcut, dm.densityDpi);
                    return;
                }
            }
        }
    }
}
