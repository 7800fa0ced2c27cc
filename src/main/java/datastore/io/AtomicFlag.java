/*
 * Boolean holder backed by AtomicBoolean, so reads and writes are visible across threads without
 * extra locking.
 */
package datastore.io;

import java.util.concurrent.atomic.AtomicBoolean;

public final class AtomicFlag {

    public final AtomicBoolean value;

    public AtomicFlag(boolean z) {
        this.value = new AtomicBoolean(z);
    }

    public final boolean get() {
        return this.value.get();
    }

    public final void set(boolean z) {
        this.value.set(z);
    }
}
