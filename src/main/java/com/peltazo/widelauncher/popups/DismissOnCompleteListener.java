/*
 * Closes the RoomSelectPopup when the command it is attached to completes, without checking
 * whether that command succeeded or what it returned.
 */
package com.peltazo.widelauncher.popups;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

public final class DismissOnCompleteListener implements OnCommandCompletedListener {
    public final RoomSelectPopup owner;

    public DismissOnCompleteListener(RoomSelectPopup owner) {
        this.owner = owner;
    }

    @Override
    public void onCommandCompleted(Command cmd) {
        owner.dismiss();
        
    }
    
}
