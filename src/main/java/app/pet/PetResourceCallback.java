/*
 * Listener that, when a resource-loading command completes, clears the view's resource timer and
 * passes the command's loader data to the view.
 */
package app.pet;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

import app.pet.resource.PetResourceLoader;

public final class PetResourceCallback implements OnCommandCompletedListener
{
	public final ObjectControl view;

	public PetResourceCallback(final ObjectControl view)
	{
		this.view = view;
	}

	@Override
	public void onCommandCompleted(final Command command)
	{
		// Cleared before the result is delivered, so the view handles it with no resource timer
		// set.
		view.resourceTimer = null;
		view.onObjResourceResult((PetResourceLoader) command.getData());
	}
}
