/*
 * Abstract contract for posting work to the main thread, checking for it, and running disk I/O
 * work.
 */
package executor;

import androidx.annotation.NonNull;

public abstract class ExecutorBase {
    public abstract void postToMainThread(@NonNull Runnable runnable);

    public abstract boolean isMainThread();

    public abstract void executeOnDiskIO(@NonNull Runnable runnable);
}
