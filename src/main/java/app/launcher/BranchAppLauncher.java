package app.launcher;

import android.content.Context;
import android.content.Intent;

import com.qualavik.appframework.base.AppBaseActivity;

import app.ui.AppUtils;

public class BranchAppLauncher {

    public static boolean openBranchApplication(Context context, String str) {
        boolean openStory;

        String branchPackageName = "com.qualavik.branch";

        // openStory is true for any non-empty str; null or empty means the app is simply launched.
        openStory = str != null && str.length() != 0;
        if (!openStory || str.contains("stories.example/Page/story/") || str.contains("stories-qa.example/Page/story/")) {
            if (AppUtils.isAppInstalled(context, branchPackageName)) {
                try {
                    if (openStory) {
                        String storyUid = "";
                        if (str != null && str.length() != 0) {
                            String urlSegements[] = str.split("/");
                            // Example: ".../stories.example/Page/story/abc123" splits on "/" and
                            // gives storyUid "abc123".
                            storyUid = urlSegements[urlSegements.length - 1];
                        }

                        AppUtils.executeUrl(context, "branch://story?storyUid=" + storyUid);
                    } else {
                        Intent intent = context.getPackageManager().getLaunchIntentForPackage(branchPackageName);
                        context.startActivity(intent);
                    }
                    return true;
                } catch (Throwable e) {
                    // With no link, context must be an AppBaseActivity for this message cast to
                    // succeed.
                    if (!openStory) {
                        ((AppBaseActivity) context).showMessage("브랜치 실행에 실패했습니다.");
                    }
                    return false;
                }
            } else if (!openStory) {
                AppBaseActivity activity = LauncherModel.instance.getMainActivity();
                if (activity != null) {
                    activity.showMessage(
                            String.format(
                                    activity.getString(com.peltazo.widelauncher.StringResourceIds.board_alert_need_install_app),
                                    "브랜치"),
                            new PlayStoreOpenListener(activity));
                    return false;
                }
            }
        }

        // Returns false when a link matches neither story path, or when the app is missing and
        // there is no main activity to prompt.
        return false;
    }
}
