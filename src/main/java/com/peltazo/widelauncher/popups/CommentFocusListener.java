/*
 * When a timeline comment field gains focus, scrolls the popup's list to that item and asks for
 * the soft keyboard on the holder's comment box.
 */
package com.peltazo.widelauncher.popups;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class CommentFocusListener implements View.OnFocusChangeListener {
    public final TimelinePopup.TimelineItemHolder owner;
    public CommentFocusListener(TimelinePopup.TimelineItemHolder owner) {
        this.owner = owner;
    }
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // The focused view's tag must hold its list position as an Integer; any other tag
            // makes this cast or unboxing throw.
            owner.owner.binding.listView.smoothScrollToPosition(((Integer) v.getTag()).intValue());

            Context ctx = owner.owner.getContext();
            InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(owner.binding.editComment, 0);
        }
        
    }
    
}
