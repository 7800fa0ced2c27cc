/*
 * Once the command completes, reads the pet id from the preview view's palette object and asks the
 * room to add that pet at the x and y captured when this handler was built.
 */
package app.launcher.editor;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;
import com.peltazo.widelauncher.controls.PetPreviewView;
import com.peltazo.widelauncher.launcher.object.PetPreview;

/**
 * Adds the previewed pet at the given position when the command completes.
 */
public final class PetPreviewAdoptHandler implements OnCommandCompletedListener {
    public final RoomScreen petRoom;
    public final float x;
    public final float y;
    public final PetPreviewView previewView;

    public PetPreviewAdoptHandler(RoomScreen petRoom, float x, float y, PetPreviewView previewView) {
        this.petRoom = petRoom;
        this.x = x;
        this.y = y;
        this.previewView = previewView;
    }

    @Override
    public void onCommandCompleted(Command cmd) {
        // The palette object must be a PetPreview; its source id is the pet id passed to addPet.
        PetPreview preview = (PetPreview) previewView.getPaletteObject();
        String petId = preview.getSrcId();
        petRoom.addPet(petId, x, y);
    }
}
