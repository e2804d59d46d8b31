/*
 * Contract for a queue of WorkSpec requests with tag-based cancellation and a busy check.
 */
package work;

import androidx.annotation.NonNull;

import androidx.work.impl.model.WorkSpec;

public interface WorkQueue {

    boolean isBusy();

    void enqueue(@NonNull WorkSpec... request);

    void cancelByTag(@NonNull String tag);
}
