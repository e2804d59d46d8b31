package work;

import androidx.annotation.NonNull;

import j0.p_2;

public interface WorkQueue {

    boolean isBusy();

    /**
     * Takes one or more requests in a single call.
     */
    void enqueue(@NonNull p_2... request);

    /**
     * tag must not be null.
     */
    void cancelByTag(@NonNull String tag);
}
