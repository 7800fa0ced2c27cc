/*
 * Registers a receiver for the sticky battery-changed broadcast on the application context when
 * event 1182 arrives, and unregisters it on the other handled event. The live receiver is kept in
 * a field so the second event can find it.
 */
package app.event2;

import android.content.Intent;
import android.content.IntentFilter;

import com.qualavik.appframework.base.AppBase;
import com.qualavik.appframework.base.AppBaseActivity;
import app.receiver.BatteryLevelReceiver;

public class BatteryMonitor extends ManagedHandler {
    public BatteryLevelReceiver batteryReceiver;

    @Override
    public int[] getEventIds() {
        return new int[] {
                1182,
                1181
        };
    }
    
    @Override
    public void handleEvent(int evtId, Object data) {
        AppBaseActivity activity = (AppBaseActivity)data;
        if (evtId == 1182) {
            try {
                IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
                batteryReceiver = new BatteryLevelReceiver();
                AppBase.getInstance().getContext().registerReceiver(batteryReceiver, filter);
            }catch (Throwable t) {
                // A failed registration leaves the field null, so the other event does not try to
                // unregister a receiver that was never registered.
                batteryReceiver = null;
            }
        } else {
            if (batteryReceiver != null) {
                try {
                    AppBase.getInstance().getContext().unregisterReceiver(batteryReceiver);
                }catch (Throwable t) {}
                batteryReceiver = null;
            }
        }
    }
}
