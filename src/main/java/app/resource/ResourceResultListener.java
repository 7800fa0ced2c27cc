/*
 * Callback that receives a finished load's loader, or null on failure.
 */
package app.resource;

import app.pet.resource.PetResourceLoader;

public interface ResourceResultListener 
{
	public void onObjResourceResult(PetResourceLoader resLoader);
}
