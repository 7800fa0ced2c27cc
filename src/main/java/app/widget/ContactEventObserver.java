/*
 * Calls refreshContact on its ContactControl for any dispatched event, ignoring evId and param;
 * refreshContact unregisters this observer once the permission is available.
 */
package app.widget;

import com.qualavik.appframework.pattern.EventObserver;

public final class ContactEventObserver implements EventObserver {
    public final ContactControl owner;

    public ContactEventObserver(ContactControl contactControl) {
        this.owner = contactControl;
    }
    @Override
    public void onEventDispatched(int evId, Object param) {
        owner.refreshContact();
    }
}
