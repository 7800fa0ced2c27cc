package app.ui;

/**
 * 애니메이션 끝났을때를 알려주는 listener
 */
public interface ViewAnimationEndListener {
    /**
     * Takes no arguments; callers that need a value use TaggedViewAnimationEndListener's tag.
     */
    void onViewAnimationEnd();
}
