/*
 * Completion callback for a pet detail popup's load command. It removes the finished command from
 * managedCommands, shows the loading view and, unless the popup is already dismissed, requests the
 * "pet" resource with the popup as the callback.
 */
package com.peltazo.widelauncher.popups;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

import app.resource.ResourceManager;

public final class PetLoadCompleteListener implements OnCommandCompletedListener {
    public final PetDetailPopup owner;

    public PetLoadCompleteListener(PetDetailPopup owner) { this.owner = owner; }

	@Override
	public void onCommandCompleted(Command sender) {
		final PetDetailPopup self = this.owner;
		self.managedCommands.remove(sender);
		self.showLoadingPopupView();

		if (!self.dismissed)
			ResourceManager.getInstance().requestObjResource(self.getContext(), "pet", self.petId, self);
	}

}
