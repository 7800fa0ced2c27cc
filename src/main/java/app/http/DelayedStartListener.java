/*
 * Restarts a SimpleHttpRequest when its DelayedCommand completes. The timer reference is cleared
 * first, so a later cancel skips the finished timer, and then dispatchRequest runs again.
 */
package app.http;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

public final class DelayedStartListener implements OnCommandCompletedListener
    {
        public final SimpleHttpRequest request;

        public DelayedStartListener(final SimpleHttpRequest request)
        {
            this.request = request;
        }

        @Override
        public void onCommandCompleted(Command command)
        {
            final SimpleHttpRequest request = this.request;

            request.timer = null;
            request.dispatchRequest();
        }
    }
