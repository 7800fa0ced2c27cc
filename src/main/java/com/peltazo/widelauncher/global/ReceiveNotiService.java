/*
 * Listens for posted and removed status-bar notifications. Qualifying ones become Message records
 * for the launcher's notification list, and app icon badges are kept in step with them.
 * onNotificationPosted runs a chain of early-return filters (preference, package, block list,
 * flags, title) and picks a category index. It drops a message identical to the previous one,
 * queues the rest with AddMessageCommand, and then updates the dual-app badge and the dial-app
 * missed-call badge. onNotificationRemoved clears the same two badges. For a non-zero user serial,
 * keys take the form of the package or target plus "|" and that serial, the same shape used by the
 * block list and message package keys.
 */
package com.peltazo.widelauncher.global;

import app.launcher.AppCategoryCache;
import app.launcher.AppPrefs;
import app.launcher.BadgeManager;
import app.launcher.LauncherModel;
import app.launcher.EventDispatch1131Callback;
import app.launcher.EventDispatch1132Callback;
import app.launcher.task.UsageStatsTask;

import app.shortcut.UserManagerHelper;

import android.app.Notification;
import android.content.Intent;
import android.content.pm.LauncherActivityInfo;
import android.os.Bundle;
import android.os.UserHandle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.qualavik.appframework.base.AppBase;
import com.qualavik.appframework.pattern.DelayedCommand;
import com.peltazo.widelauncher.StringResourceIds;
import com.peltazo.widelauncher.db.message.AddMessageCommand;
import com.peltazo.widelauncher.db.message.Message;
import com.peltazo.widelauncher.launcher.object.ShortCut;

import app.ui.AppLogger;
import app.ui.SharedPrefs;
import app.ui.TextHelper;

public class ReceiveNotiService extends NotificationListenerService {
    /**
     * Holds the last message accepted for the list. Each new message is compared only against this
     * one, so a repeat is dropped only when it arrives straight after its twin.
     */
    public Message lastMessage = null;
    /**
     * Set in onCreate and cleared in onDestroy, and read through isNotiServiceStarted.
     */
    public static boolean started = false;

    /**
     * Pulls the value of paramName out of a notification's toString text. It finds the last
     * occurrence of "paramName=" and ends the value at the next space, or at the next ')' only
     * when no space follows. For "(a semMissedCount=3 b)" the result is "3", and for
     * "(semBadgeTarget=x/y)" it is "x/y". Returns null when the name is absent or neither
     * delimiter follows it.
     */
    public static String findParamValue(String s, String paramName) {
        String sURL = paramName + "=";
        int n = s.lastIndexOf(sURL);
        if (n != -1) {
            int n1 = s.indexOf(' ', n + sURL.length());
            int n2 = s.indexOf(')', n + sURL.length());

            n1 = n1 == -1 ? n2 : n1;
            if (n1 != -1) {
                return s.substring(n + sURL.length(), n1);
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Sets or clears the missed-call badge when sbn comes from the default dial app. It returns
     * false only when the notification is null or comes from another package, and true otherwise.
     * On posting, the count comes from the semMissedCount value in the notification text, or is 1
     * if that value is absent; a removal always writes 0. A non-numeric count makes
     * Integer.valueOf throw, which both callers swallow.
     */
    public static boolean applyDialBadge(StatusBarNotification sbn, boolean bRemove) {
        Notification noti = sbn.getNotification();
        if (noti == null) return false;

        String sBadgeTarget = null;
        // 전화 앱을 대신하는 앱의 뱃지 숫자 적용
        LauncherActivityInfo dialAppInfo = UsageStatsTask.getDefaultDialApp();
        if (dialAppInfo == null || !dialAppInfo.getComponentName().getPackageName().equals(sbn.getPackageName()))
            return false;

        String sExtras = noti.toString();
        int badgeCount = 0;
        if (!bRemove) {
            String sCount = findParamValue(sExtras, "semMissedCount");
            badgeCount = sCount != null ? Integer.valueOf(sCount) : 1;
        }
        sBadgeTarget = findParamValue(sExtras, "semBadgeTarget");
        if (sBadgeTarget != null) {
            // A target of "pkg/cls" becomes "pkg_cls", plus "|" and the serial when that is
            // non-zero, for example "pkg_cls|10". The badge goes to that key only when the
            // launcher model holds an item for it.
            String badgeKey = sBadgeTarget.replace("/", "_");
            long sn = UserManagerHelper.getInstance().getSerialNumberForUser(sbn.getUser());
            if (sn != 0) badgeKey = badgeKey + "|" + sn;
            if (LauncherModel.getInstance().findLauncherItem(badgeKey) != null) {
                BadgeManager.getInstance().setBadgeCount(badgeKey, !bRemove ? badgeCount : 0);
                return true;
            }
        }

        // This is the fallback when no badge target is given or no launcher item matches it: the
        // badge goes on the dial app's own shortcut key instead.
        SharedPrefs.setConfigBool(AppBase.getInstance().getContext(), "no_misssed", true);
        BadgeManager.getInstance().setBadgeCount(ShortCut.getKey(dialAppInfo), !bRemove ? badgeCount : 0);
        return true;
    }

    public static boolean isNotiServiceStarted() {
        return started;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (AppLogger.canLog) AppLogger.writeLog(AppLogger.TAG_ALARM, "ReceiveNotiService Created");
        started = true;
        // Runs a DelayedCommand whose result goes to EventDispatch1131Callback. onDestroy does the
        // same with EventDispatch1132Callback after clearing started.
        DelayedCommand command = new DelayedCommand(0);
        command.setOnCommandResult(new EventDispatch1131Callback());
        command.execute();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (AppLogger.canLog)
            AppLogger.writeLog(AppLogger.TAG_ALARM, "ReceiveNotiService Destroyed");
        started = false;
        DelayedCommand command = new DelayedCommand(0);
        command.setOnCommandResult(new EventDispatch1132Callback());
        command.execute();
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        // While the notification-list preference is off, nothing is recorded and no badge is
        // touched, the dial badge included.
        if (!AppPrefs.getInstance().isShowNotList()) return;
        String packageName = sbn.getPackageName();
        if (packageName == null || packageName.equals("com.android.systemui")) return;

        if (AppLogger.canLog)
            AppLogger.writeLog(AppLogger.TAG_ALARM, "ReceiveNotiService onNotificationPosted : " + sbn.toString());
        Notification noti = sbn.getNotification();
        if (noti != null) {
            boolean isWhatsApp = "com.whatsapp".equals(packageName);
            UserHandle user = sbn.getUser();
            long serialNo = 0;
            if (user != null)
                serialNo = UserManagerHelper.getInstance().getSerialNumberForUser(user);
            // A non-zero serial is appended to the package key, so "com.example|10" is blocked and
            // stored apart from "com.example".
            String packageKey = packageName;
            if (serialNo != 0) {
                packageKey += "|" + serialNo;
            }

            /* 사용자가 차단한 App리스트에 포함된 App 이면 통지시스템에 등록하지 않는다. */
            String blocked = SharedPrefs.getConfigString(AppBase.getInstance().getContext(), "app.block.noti.apps", null);
            // The stored block list is a comma-separated list of such keys. An entry must match
            // exactly, serial suffix included.
            if (blocked != null) {
                String[] blockedApps = blocked.split(",");
                for (String blk : blockedApps) {
                    if (packageKey.equals(blk)) return;
                }

            }

            // Foreground-service notifications are skipped before any other flag test.
            if ((noti.flags & Notification.FLAG_FOREGROUND_SERVICE) == Notification.FLAG_FOREGROUND_SERVICE)
                return;

            /* FLAG_AUTO_CANCEL 이 없는 알림은 whatsapp 만 예외적으로 허용한다 */
            if ((!isWhatsApp) && ((noti.flags & Notification.FLAG_AUTO_CANCEL) != Notification.FLAG_AUTO_CANCEL))
                return;                // 지속 알림 무시
            // 그룹 요약 알림 무시
            if ((noti.flags & 0x00000200) == 0x00000200) return;
            // Ongoing and non-clearable notifications are skipped even for WhatsApp, which passes
            // only the auto-cancel test.
            if ((noti.flags & Notification.FLAG_ONGOING_EVENT) == Notification.FLAG_ONGOING_EVENT)
                return;
            if ((noti.flags & Notification.FLAG_NO_CLEAR) == Notification.FLAG_NO_CLEAR) return;

            Bundle extras = sbn.getNotification().extras;
            CharSequence title = extras.getCharSequence(Notification.EXTRA_TITLE);
            String sTitle = title != null ? title.toString() : null;

            CharSequence text = extras.getCharSequence(Notification.EXTRA_TEXT);
            String sText = text != null ? text.toString() : null;

            Message msg = null;
            // A notification without a title produces no message and no badge update, because all
            // the badge code sits inside this branch. A missing text is replaced by the no-message
            // string, so the later contains and equals calls always get a non-null value.
            if (!TextHelper.isEmpty(sTitle)) {
                if (sText == null)
                    sText = AppBase.getInstance().getString(StringResourceIds.message_no_message);

                // 광고, 공지 문자와 메시지 약식 보기 알림은 등록하지 않는다
                if (sText.contains("[Web발신]") && (sText.contains("(광고)") || sText.contains("(공지)"))) return;
                if (sTitle.contains("메시지") && sText.contains("메시지 보기")) return; // 받은 메시지 약식 보기

                /* App Category 을 분석하여 상세 분류를 얻어낸다 */
                int categoryIndex;
                // Category 6 is forced for texts that carry the [Web발신] marker and either contain
                // the overseas-approval keyword or contain a number together with one of the other
                // keywords. The number test compares the text with a copy whose first digit run is
                // removed; "1,000 paid" becomes " paid", so any digit makes the two differ.
                // Because && binds tighter than ||, the overseas-approval keyword alone is enough.
                if (sText.contains("[Web발신]") && (sText.contains("해외승인") ||               // 해외승인
                        !sText.equals(sText.replaceFirst("(\\d+,)*\\d+", "")) &&            // 금액정보를 담고 있음
                                (sText.contains("입금") || sText.contains("출금") ||        // 입출금 정보
                                        sText.contains("송금") || sText.contains("이자") ||        // 송금, 이자 정보
                                        sText.contains("승인") || sText.contains("취소") ||        // 승인, 취소
                                        sText.contains("결제") || sText.contains("사용합계") ||    //카드 결제 정보
                                        sText.contains("누적")) //누적
                )) {
                    categoryIndex = 6;
                    if (AppLogger.canLog) {
                        AppLogger.writeLog(AppLogger.TAG_ALARM, String.format("ReceiveNotiService title - %s, message - %s, category - %d"
                                , sTitle, sText, categoryIndex));
                    }
                } else {
                    // Other messages use the category cached for the package, mapped to an index
                    // by the launcher model.
                    String cat = AppCategoryCache.getInstance().getCachedAppCategory(packageName);
                    categoryIndex = LauncherModel.getInstance().getCategoryIndex(cat);
                    if (AppLogger.canLog) {
                        AppLogger.writeLog(AppLogger.TAG_ALARM, String.format("ReceiveNotiService title - %s, message - %s, category - %s(%d)"
                                , sTitle, sText, cat, categoryIndex));
                    }
                }

                // Only notifications with a content intent are stored, since the Message is built
                // with it. Without one, neither the message nor either badge is touched.
                if (noti.contentIntent != null) {
                    msg = new Message(packageKey, sTitle, sText, sbn.getPostTime(), noti.contentIntent, categoryIndex);
                    if (lastMessage == null) lastMessage = msg;
                    else {
                        // A message with the same package key, title and text as the previous one
                        // is not queued, but the badge updates below still run.
                        if (lastMessage.getPackageName(true).equals(packageKey) &&
                                lastMessage.getTitle().equals(sTitle) && lastMessage.getMessage().equals(sText)) {
                            msg = null;
                        } else
                            lastMessage = msg;
                    }

                    // 통지 시스템에 추가
                    if (msg != null) new AddMessageCommand(msg).execute();

                    // 듀얼앱의 경우 실제 처리할 앱의 배지를 업데이트 해 준다
                    if (serialNo != 0 && !packageName.equals("com.peltazo.widelauncher")) {
                        // For an app with a non-zero user serial, other than the launcher itself,
                        // that user's matching activity gets a badge of 1, whatever the number of
                        // its notifications.
                        LauncherActivityInfo info = LauncherModel.getInstance().findLauncherActivityInfoWithPackageName(packageName, user);
                        if (info != null) {
                            String key = ShortCut.getKey(info);
                            BadgeManager.getInstance().setBadgeCount(key, 1);
                        }
                    }

                    // 전화 앱 부재중 뱃지 갱신
                    try {
                        // Any exception from the dial badge, such as a bad count string, is
                        // swallowed so it cannot break notification handling.
                        applyDialBadge(sbn, false);
                    } catch (Throwable th) {
                    }
                }
            }
        }

    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        // Removals skip every filter used on posting, so any removed notification can clear
        // badges.
        if (sbn == null) return;
        if (AppLogger.canLog)
            AppLogger.writeLog(AppLogger.TAG_ALARM, "ReceiveNotiService onNotificationRemoved : " + sbn.toString());

        String packageName = sbn.getPackageName();
        if (packageName == null) return;

        boolean removed = false;
        try {
            // removed is true when the notification came from the dial app. In that case the
            // dual-app reset below is skipped, so only the dial badge changes.
            removed = applyDialBadge(sbn, true);
        } catch (Throwable th) {
        }

        // 듀얼앱의 통지 개수를 업데이트 처리
        UserHandle user = sbn.getUser();
        long serialNo = UserManagerHelper.getInstance().getSerialNumberForUser(user);
        // Users whose serial is 0 get no reset here.
        if (serialNo != 0) {
            if (!removed) {
                LauncherActivityInfo info = LauncherModel.getInstance().findLauncherActivityInfoWithPackageName(packageName, sbn.getUser());
                if (info != null) {
                    String key = ShortCut.getKey(info);
                    // The badge is set straight to 0 rather than decremented, mirroring the fixed
                    // 1 written on posting.
                    BadgeManager.getInstance().setBadgeCount(key, 0);
                }
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }
}
