/*
 * Implements WorkManager's RunnableScheduler with a Handler on the main looper. Delayed runnables
 * are posted to it, and cancel removes pending posts of the same runnable.
 */
package work;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.core.os.HandlerCompat;
import androidx.work.RunnableScheduler;

public class HandlerScheduler implements RunnableScheduler {

    private final Handler handler;

    public HandlerScheduler() {
        // An async Handler's messages are not held back by synchronization barriers on the main
        // looper.
        handler = HandlerCompat.createAsync(Looper.getMainLooper());
    }

    @Override
    public void scheduleWithDelay(long runInMs, @NonNull Runnable runnable) {
        handler.postDelayed(runnable, runInMs);
    }

    @Override
    public void cancel(@NonNull Runnable runnable) {
        handler.removeCallbacks(runnable);
    }
}
