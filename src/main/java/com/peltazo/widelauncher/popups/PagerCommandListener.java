package com.peltazo.widelauncher.popups;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

/**
 * 페이지 이동 컴플릿 리스너
 */
public final class PagerCommandListener implements OnCommandCompletedListener {
    public final RoomScreenView owner;

    public PagerCommandListener(RoomScreenView owner) {
        this.owner = owner;
    }

    @Override
    public void onCommandCompleted(Command cmd) {
        // Cleared first, so a new move can be queued even when this one does nothing.
        owner.delayedCommand = null;

        // The command data must be a Boolean, or the unboxing throws. The page moves one step
        // within [0, count - 1]. At either edge nothing moves and no further turn is queued.
        boolean toLeft = (Boolean)cmd.getData();
        int curPos = owner.viewPager.getCurrentItem();
        int count = owner.adapter.getCount();
        if (toLeft && curPos > 0) {
            curPos--;
            owner.viewPager.setCurrentItem(curPos);
        }
        else if (!toLeft && curPos < count - 1) {
            curPos++;
            owner.viewPager.setCurrentItem(curPos);
        }
        else return;

        owner.turnPageDelayed(toLeft);
    }
}
