/*
 * Pairs a listener with a flag that ResourceLoadTask.Fire sets just before calling it.
 */
package app.resource;

public class ResultListenerEntry
{
	public final ResourceResultListener listener;
	public boolean notified;
	
	public ResultListenerEntry(ResourceManager cache, ResourceResultListener listener) {
		this.listener = listener;
		this.notified = false;
	}
}
