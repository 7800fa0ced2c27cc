/*
 * Completes an acknowledge without a store round trip: when the command it listens to finishes, it
 * reports success to the adapter's listener.
 */
package billing;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

/**
 * Reports an acknowledge of a purchase that was acknowledged already as a success, without
 * asking the store.
 */
public final class AlreadyAcknowledgedCommand implements OnCommandCompletedListener {
    public final BillingAdapter adapter;

    public AlreadyAcknowledgedCommand(BillingAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onCommandCompleted(Command cmd) {
        // The finished command is not inspected, so success is reported however the command ended,
        // and nothing happens when no listener is set.
        if (adapter.listener != null) adapter.listener.onInAppAdapterAcknowledgeResult(adapter, true);
    }
}
