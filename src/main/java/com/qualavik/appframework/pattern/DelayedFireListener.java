package com.qualavik.appframework.pattern;

/**
 * Delayed Command가 실행되었을 때, 대상 명령의 Fire()를 호출해 주는 리스너
 * <pre>
 *     - {@link BaseCommand#delayedFire()} 에서 이용됨
 * </pre>
 */
public final class DelayedFireListener implements OnCommandCompletedListener {
    public final BaseCommand command;

    /** 실행될 명령 객체를 넘겨받아 초기화한다.
     * @param command 실행될 명령 객체
     */
    public DelayedFireListener(BaseCommand command) {
        this.command = command;
    }

    /** 작업 완료 처리기
     * @param cmd
     */
    @Override
    public void onCommandCompleted(Command cmd) {
        BaseCommand h = command;
        // Cleared before Fire() so Fire() does not cancel the delayed command that is delivering
        // this very call.
        h.delayedFireCommand = null;
        h.Fire();
    }
}
