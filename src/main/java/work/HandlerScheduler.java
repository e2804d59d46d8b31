package work;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import b0.q_2;

/**
 * Scheduler whose delayed runnables run on the main looper.
 */
public class HandlerScheduler implements q_2 {

    private final Handler handler;

    public HandlerScheduler() {
        handler = androidx.core.os.e_2.a(Looper.getMainLooper());
    }

    @Override
    public void a(long runInMs, @NonNull Runnable runnable) {
        // runInMs is a delay in milliseconds.
        handler.postDelayed(runnable, runInMs);
    }

    @Override
    public void b(@NonNull Runnable runnable) {
        // Removes pending posts of this same Runnable instance only.
        handler.removeCallbacks(runnable);
    }
}
