package app.http;

import com.qualavik.appframework.pattern.Command;
import com.qualavik.appframework.pattern.OnCommandCompletedListener;

/**
 * Completion hook for SimpleHttpTask. It clears the request's task reference so a later cancel
 * skips the finished task, then calls Fire, which runs once per request.
 */
public final class SimpleHttpTaskListener implements OnCommandCompletedListener
    {
        public final SimpleHttpRequest request;

        public SimpleHttpTaskListener(final SimpleHttpRequest request)
        {
            this.request = request;
        }

        @Override
        public void onCommandCompleted(Command command)
        {
            final SimpleHttpRequest request = this.request;

            request.task = null;
            request.Fire();
        }
    }
