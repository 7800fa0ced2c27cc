package com.peltazo.widelauncher;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.util.Map;

import analytics.AnalyticsManager;
import app.launcher.MyProfile;
import com.qualavik.appframework.base.AppBase;
import notification.MessageHandler;
import notification.NotificationItem;
import notification.NotificationTarget;

/**
 * Builds notifications from push message data
 *
 */
public final class NotificationMessageHandler extends MessageHandler {
    private final MyApplication application;

    public NotificationMessageHandler(MyApplication app) {
        super();
        this.application = app;
    }

    @Override
    public final NotificationItem buildNotification(Map<String, String> data) {
        MyProfile myProfile = MyProfile.getInstance();
        // This check runs first, so without an account no event is reported either.
        if (!myProfile.hasAccount()) return null;

        // Event reporting
        String eventName = data.get("fbEvent");
        if (eventName != null) {
            double value = 1;
            try {
                String strValue = data.get("amount");
                if (strValue != null) {
                    // A missing or unparsable amount leaves value at 1: for "abc" Double.valueOf
                    // throws and the catch swallows it.
                    value = Double.valueOf(strValue);
                }
            }
            catch (Throwable ignored) {}

            Bundle params = new Bundle();
            params.putDouble("value", value);
            params.putString("currency", "KRW");
            AnalyticsManager.getInstance().reportEvent(eventName, params);
        }

        Context context = AppBase.getInstance().getContext();

        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        String title = data.get("title");
        if (title == null) title = application.getString(StringResourceIds.app_name);

        String msg;
        String lang = application.getString(StringResourceIds.lang_code);
        // Korean reads only message; any other lang_code tries message_<lang>, then message_en,
        // then message, so "ja" tries message_ja, message_en, message in that order.
        if ("ko".equals(lang)) {
            msg = data.get("message");
        }
        else {
            msg = data.get("message_" + lang);
            if (msg == null && !"en".equals(lang)) msg = data.get("message_en");
            if (msg == null) msg = data.get("message");
        }

        if (msg == null) return null;

        // Special action
        String action = data.get("action");
        if (action != null) {
            intent.setData(Uri.parse("wlauncher://" + action));
        }

        NotificationItem item = new NotificationItem(DrawableRes.ic_noti, title, msg, null, NotificationTarget.Activity, intent);

        String groupName = data.get("group");
        // Without a group the message text is the key, so messages with equal text get the same id
        // from hashCode.
        if (groupName == null) groupName = msg;
        item.setNotiId(groupName.hashCode());

        return item;
    }
}
