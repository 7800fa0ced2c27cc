package app.res;

// Aapt에서 선언된 Integer ID 불러오기
public abstract class IntegerIds {
    /**
     * This is static and not final, so the ID can be reassigned at runtime.
     */
    public static int status_bar_notification_info_maxnum = 2131361798;
}
