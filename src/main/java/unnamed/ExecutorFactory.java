/*
 * Builds an executor with one worker thread, so tasks run one at a time in submission order, and
 * wraps it in SafeExecutor before returning it.
 */
package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public abstract class ExecutorFactory
{
    public static Executor newExecutor()
    {
        Executor executor = Executors.newSingleThreadExecutor();
        executor = new SafeExecutor(executor);
        return executor;
    }
}
