/*
 * ThreadCommand whose handleCommand registers broadcast receivers on MyApplication for screen off
 * and on, locale change, media mount and unmount, boot completed, four badge count actions, and
 * managed profile added and removed. It also enables the package receiver through MyApplication
 * and calls LocaleChangeReceiver.updateCurrentLocale. The SD card, badge and cache reset receivers
 * are stored in MyApplication fields (notifier, appBadgeReceiver, helper), so one instance serves
 * several filters.
 */
package com.peltazo.widelauncher;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import app.receiver.CacheResetReceiver;
import app.receiver.LocaleChangeReceiver;
import app.receiver.ScreenOffReceiver;
import app.receiver.ScreenOnReceiver;
import app.receiver.SdCardMountReceiver;
import com.qualavik.appframework.pattern.ThreadCommand;
import com.google.firebase.heartbeatinfo.ApiCompat;
import com.peltazo.widelauncher.receiver.AppBadgeReceiver;
import com.peltazo.widelauncher.timeline.receiver.BootCompletedReceiver;

/**
 * ThreadCommand for registering BroadcastReceivers
 *
 */
public final class ReceiverRegistrationCommand extends ThreadCommand {
    private final MyApplication application;

    public ReceiverRegistrationCommand(MyApplication app) {
        this.application = app;
    }

    @SuppressLint("UnspecifiedRegisterReceiverFlag")
    @Override
    public void handleCommand() {
        MyApplication app = application;

        // Everything runs in one try, so an exception from any registration skips the ones after
        // it and is swallowed; registrations made before it stay in place.
        try {
            IntentFilter filterScreenOff = new IntentFilter(Intent.ACTION_SCREEN_OFF);
            app.registerReceiver(new ScreenOffReceiver(), filterScreenOff);

            IntentFilter filterScreenOn = new IntentFilter(Intent.ACTION_SCREEN_ON);
            app.registerReceiver(new ScreenOnReceiver(), filterScreenOn);

            app.setPackageReceiverEnabled(true, false);

            IntentFilter localeFilter = new IntentFilter(Intent.ACTION_LOCALE_CHANGED);
            app.registerReceiver(new LocaleChangeReceiver(), localeFilter);

            LocaleChangeReceiver.updateCurrentLocale();

            IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
            // Media mount broadcasts carry a file: data URI, and a filter with no data scheme does
            // not match intents that have data, so the scheme is needed for the receiver to get
            // them.
            filter.addDataScheme("file");
            // One SdCardMountReceiver instance is registered under both the mounted and the
            // unmounted filter, so it receives both actions.
            app.notifier = new SdCardMountReceiver();
            app.registerReceiver(app.notifier, filter);

            filter = new IntentFilter(Intent.ACTION_MEDIA_UNMOUNTED);
            filter.addDataScheme("file");
            app.registerReceiver(app.notifier, filter);

            filter = new IntentFilter(Intent.ACTION_BOOT_COMPLETED);
            app.registerReceiver(new BootCompletedReceiver(), filter);

            // The same AppBadgeReceiver instance is registered under four separate one-action
            // filters, so it receives all four badge actions.
            app.appBadgeReceiver = new AppBadgeReceiver();
            filter = new IntentFilter("android.intent.action.BADGE_COUNT_UPDATE");
            // From API 33 on, these registrations go through ApiCompat.registerExportedReceiver; below that, plain
            // registerReceiver is used. The other receivers use registerReceiver on every version.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                ApiCompat.registerExportedReceiver(app, app.appBadgeReceiver, filter);
            } else {
                app.registerReceiver(app.appBadgeReceiver, filter);
            }

            filter = new IntentFilter("com.kakao.talk.intent.action.UNREAD_COUNT");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                ApiCompat.registerExportedReceiver(app, app.appBadgeReceiver, filter);
            } else {
                app.registerReceiver(app.appBadgeReceiver, filter);
            }
            filter = new IntentFilter("com.kakao.talk.intent.action.RESPONSE_UNREAD_COUNT");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                ApiCompat.registerExportedReceiver(app, app.appBadgeReceiver, filter);
            } else {
                app.registerReceiver(app.appBadgeReceiver, filter);
            }
            filter = new IntentFilter("com.kakao.home.action.KAKAO_HOME_BADGE");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                ApiCompat.registerExportedReceiver(app, app.appBadgeReceiver, filter);
            } else {
                app.registerReceiver(app.appBadgeReceiver, filter);
            }

            // helper holds one CacheResetReceiver registered for both profile added and profile
            // removed.
            app.helper = new CacheResetReceiver();
            filter = new IntentFilter(Intent.ACTION_MANAGED_PROFILE_ADDED);
            app.registerReceiver(app.helper, filter);

            filter = new IntentFilter(Intent.ACTION_MANAGED_PROFILE_REMOVED);
            app.registerReceiver(app.helper, filter);
        }
        catch (Throwable ignored) {}
    }
}
