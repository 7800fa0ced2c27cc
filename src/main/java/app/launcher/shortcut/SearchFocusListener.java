/*
 * When a command completes, puts focus on the owner's app search field and asks the input method
 * manager to show the soft keyboard for it.
 */
package app.launcher.shortcut;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

public final class SearchFocusListener implements OnCommandCompletedListener {
    public final ShortcutLauncherView owner;

    public SearchFocusListener(ShortcutLauncherView owner) {
        this.owner = owner;
    }

    @Override
    public void onCommandCompleted(Command cmd) {
        ShortcutLauncherView view = this.owner;
        // The command can finish after the view has left its window, and then nothing is done.
        if (!view.isAttachedToWindow()) return;

        view.binding.etAppSearch.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flags of 0 pass neither the implicit nor the forced show hint.
        imm.showSoftInput(view.binding.etAppSearch, 0);
    }
}
