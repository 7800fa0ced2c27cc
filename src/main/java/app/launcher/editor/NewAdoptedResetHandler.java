/*
 * Clears the new-adopted flag on the pet info carried as the completed command's data; that data
 * must be a UserPetInfo or the cast fails.
 */
package app.launcher.editor;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;
import com.peltazo.widelauncher.pet.data.UserPetInfo;

/**
 * Resets the new-adopted flag of the pet info.
 */
public final class NewAdoptedResetHandler implements OnCommandCompletedListener {
    @Override
    public void onCommandCompleted(Command cmd) {
        UserPetInfo info = (UserPetInfo) cmd.getData();
        info.setNewAdopted(false);
    }
}
