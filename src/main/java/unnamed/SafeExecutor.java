/*
 * Executor that hands each task to a delegate, wrapped so that an Exception thrown by the task is
 * logged under the Executor tag instead of propagating; the delegate still chooses the thread.
 */
package unnamed;

import com.google.android.datatransport.runtime.logging.Logging;

import java.util.concurrent.Executor;

public class SafeExecutor
implements Executor {
    public final Executor delegate;

    public SafeExecutor(Executor executor) {
        this.delegate = executor;
    }

    @Override
    public void execute(Runnable runnable) {
        this.delegate.execute(new SafeRunnable(runnable));
    }

    public static class SafeRunnable
    implements Runnable {
        public final Runnable delegate;

        public SafeRunnable(Runnable runnable) {
            this.delegate = runnable;
        }

        @Override
        public void run() {
            // Only Exception is caught, so an Error still propagates on the delegate's thread.
            try {
                this.delegate.run();
            }
            catch (Exception exception) {
                Logging.e("Executor", "Background execution failure.", exception);
            }
        }
    }
}
