package executor;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;

/**
 * Single shared instance that forwards every call to delegate, which starts as DefaultExecutor.
 */
public class TaskExecutor extends ExecutorBase {
    /**
     * Returns an {@link Executor} that hands each command to {@link #postToMainThread(Runnable)}
     * of the {@link #getInstance() shared instance}.
     *
     * @return An {@link Executor} forwarding to {@link #postToMainThread(Runnable)}.
     */
    @NonNull
    public static Executor getMainThreadExecutor() {
        return mainThreadExecutor;
    }

    @NonNull
    private static final Executor diskIoExecutor = new Executor() {
        @Override
        public void execute(Runnable command) {
            getInstance().executeOnDiskIO(command);
        }
    };
    /**
     * Looks up getInstance() on each command, so it always forwards to the current shared
     * instance.
     */
    @NonNull
    private static final Executor mainThreadExecutor = new Executor() {
        @Override
        public void execute(Runnable command) {
            getInstance().postToMainThread(command);
        }
    };

    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance to other
     * threads.
     */
    private static volatile TaskExecutor instance;

    // The default delegate.
    @NonNull
    private ExecutorBase defaultExecutor;

    // The delegated executor which is used by default instance of the TaskExecutor
    @NonNull
    private ExecutorBase delegate;

    private TaskExecutor() {
        defaultExecutor = new DefaultExecutor();
        delegate = defaultExecutor;
    }

    /**
     * Returns the default instance of TaskExecutor. By default a delegate to {@link DefaultExecutor}
     * is used.
     *
     * @return The default instance of {@link TaskExecutor}.
     */
    @NonNull
    public static TaskExecutor getInstance() {
        // Once created, calls return without taking the lock.
        if (instance != null) {
            return instance;
        }

        synchronized (TaskExecutor.class) {
            // Checks again under the lock, since another thread may have created it after the
            // first check.
            if (instance == null) {
                instance = new TaskExecutor();
            }
        }

        return instance;
    }

    @Override
    public void postToMainThread(Runnable runnable) {
        delegate.postToMainThread(runnable);
    }

    @Override
    public boolean isMainThread() {
        return delegate.isMainThread();
    }

    @Override
    public void executeOnDiskIO(Runnable runnable) {
        delegate.executeOnDiskIO(runnable);
    }
}
