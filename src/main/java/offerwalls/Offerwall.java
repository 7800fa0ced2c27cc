/*
 * Base for an offerwall network shown as a tab; subclasses supply the label, whether it embeds and
 * how it starts, and may override the permission and activation hooks, which do nothing by
 * default.
 */
package offerwalls;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * One offerwall network as a tab of OfferwallActivity: its tab name, the permissions it needs
 * before it opens, and how it opens (embedded in the activity's container, or on its own).
 * onActivate and onDeactivate bracket the time its tab is the shown one.
 */
public abstract class Offerwall {
    public abstract String getDisplayName();

    public abstract boolean canEmbed();

    public abstract void startOfferwall(Activity activity, ViewGroup container);

    /** null when it needs none. */
    public String[] getNeededPermission() {
        return null;
    }

    /** The needed permissions as the user reads them, for the rationale dialog. */
    public String getNeededPermissionNames() {
        return "";
    }

    public void onActivate() {
    }

    public void onDeactivate() {
    }
}
