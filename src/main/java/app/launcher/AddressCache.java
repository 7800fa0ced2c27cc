/*
 * A single shared job manager that runs AddressLookupJob on one thread. getKey turns a coordinate
 * pair into a text key rounded to two decimals.
 */
package app.launcher;

import gesture.ThreadJobManager;

public final class AddressCache extends ThreadJobManager {
    public static AddressCache instance = null;
    public static AddressCache getInstance() {
        // Lazy creation with no locking, so the one-instance rule holds only when every caller is
        // on the same thread.
        if(instance == null) instance = new AddressCache(1, AddressLookupJob.class, true);
        return instance;
    }

    public AddressCache(int threadCount, Class clazz, boolean enabled) {
        super(threadCount, clazz, enabled);
    }

    @Override
    public final int getJobType() {
        return 2;
    }

    /**
     * Uses the default locale, so the decimal separator can vary. For example, 37.5665 and 126.978
     * give "37.57:126.98" where the separator is a dot.
     */
    public static String getKey(double lat, double lng) {
        return String.format("%.2f:%.2f", lat, lng);
    }
}
