/*
 * Keeps the offerwall adapters by key, filled once in the constructor with the single wall. It
 * also holds lifecycle and result hooks that the offerwall screen forwards to it, all of which do
 * nothing here.
 */
package offerwalls;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;

/**
 * The offerwall networks the app has, by the keys rawData's "ads" list names them with. The
 * offerwall screen hands it its lifecycle; the NAS wall, the only one, needs none of it, takes no
 * activity results and starts no activity of its own to embed.
 */
public final class OfferwallManager {
    public static OfferwallManager instance;

    public final HashMap<String, Offerwall> adapters = new HashMap<>();

    public OfferwallManager() {
        adapters.put(NASOfferwall.KEY, new NASOfferwall());
    }

    public static OfferwallManager getInstance() {
        if (instance == null) instance = new OfferwallManager();
        return instance;
    }

    /** null for a key of a network the app does not have. */
    public Offerwall getAdapter(String key) {
        // The key is trimmed, so " nas" finds the same wall; a null key throws.
        return adapters.get(key.trim());
    }

    public void handleOnCreate(Activity activity) {
    }

    public void handleOnDestroy() {
    }

    public void handleOnStart() {
    }

    public void handleOnResume() {
    }

    public void handleOnPause() {
    }

    public void handleOnStop() {
    }

    public boolean handleOnActivityResult(int requestCode, int resultCode, Intent data) {
        // Returning false leaves the result to the caller.
        return false;
    }

    /** Whether an activity a wall starts (by its short class name) runs inside the container. */
    public boolean needEmbed(String shortClassName) {
        // Returning false keeps every started activity out of the container.
        return false;
    }
}
