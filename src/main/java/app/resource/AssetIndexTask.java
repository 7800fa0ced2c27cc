/*
 * Scans the top-level asset folder for .zip files and records each one in the cache's
 * latestFileNames map, under a key built from its underscore-separated name, while holding the
 * cache's lock for the whole scan.
 */
package app.resource;

import android.content.Context;
import android.content.res.AssetManager;

import com.qualavik.appframework.base.AppBase;
import com.qualavik.appframework.pattern.ThreadCommand;

import java.io.IOException;

public final class AssetIndexTask extends ThreadCommand
{
	public final Context context;
	public final ResourceManager cache;
	
	public AssetIndexTask(ResourceManager cache, Context context) {
		this.cache = cache;
		this.context = context;
	}

	@Override public void handleCommand() {
		ResourceManager cache = this.cache;
		Context context = this.context;
		synchronized (cache) {
			AssetManager assetManager = context.getAssets();
			String arNames[] = null;
			try {
				arNames = assetManager.list("");
			} catch (IOException e) {
				e.printStackTrace();
			}
			// If listing the assets fails, the exception is printed and nothing is recorded.
			if (arNames != null) {
				String langType = AppBase.getInstance().getLangType();
				for (String name: arNames) {
					if (!name.endsWith(".zip")) continue;
					if (name.startsWith("pet")) {
						String[] arr = name.split("_");
						// A three-part pet name such as pet_a_b.zip is keyed by its second part,
						// "a". Longer names count only when the fifth part starts with the current
						// language, and they are keyed by parts two and three joined.
						if (arr.length == 3) {
							cache.latestFileNames.put(arr[1], name);
						}
						else if (arr[4].startsWith(langType)) {
							cache.latestFileNames.put(arr[1] + arr[2], name);
						}
					}
					else if (name.startsWith("item")) {
						String[] arr = name.split("_");
						cache.latestFileNames.put(arr[1], name);
					}
					else if (name.startsWith("icon")) {
						String[] arr = name.split("_");
						cache.latestFileNames.put(arr[1] + "c", name);
					}
				}
			}
		}
	}
}
