package app.launcher.task;

/**
 * Inital is the only mode that leaves newAppItems and disabledItems null. Mount is the only mode
 * that starts with retries.
 */
public enum AppListCommandType {
    Inital,
    Mount,
    Unmount,
    LocaleChange,   // Locale 변경
    Disabled,       // Retry를 위해 사용
}
