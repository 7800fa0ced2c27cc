/*
 * Runs when the login job started by the tag listener finishes, and selects the MY menu on the
 * help-desk popup, because that selection was refused while offline.
 */
package com.peltazo.widelauncher.popups;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

public final class MyTagLoginCallback implements OnCommandCompletedListener {
    public final TagMenuSelectListener2 owner;

    public MyTagLoginCallback(TagMenuSelectListener2 owner) {
        this.owner = owner;
    }

    @Override
    public void onCommandCompleted(Command command) {
        owner.owner.tagMenuView.selectMenu("MY");
    }
}
