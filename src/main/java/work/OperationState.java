/*
 * Implements WorkManager's Operation by pairing a LiveData of states with a future that completes
 * once on success or failure. The constructor publishes IN_PROGRESS. setState pushes every state
 * to the LiveData and completes the future only for the two terminal kinds.
 */
package work;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import androidx.work.Operation;
import androidx.work.impl.utils.futures.SettableFuture;

import com.google.common.util.concurrent.ListenableFuture;

public class OperationState implements Operation {

    private final MutableLiveData<Operation.State> state;
    private final SettableFuture<Operation.State.SUCCESS> future;

    public OperationState() {
        state = new MutableLiveData<>();
        future = SettableFuture.create();
        // The future stays pending for IN_PROGRESS.
        setState(Operation.IN_PROGRESS);
    }

    /**
     * Publishes the new state and passes {@link m_2.b_2.c_2} and {@link m_2.b_2.a_2} states
     * on to the result future.
     * @param newState The new state.
     */
    public void setState(@NonNull Operation.State newState) {
        // postValue delivers on the main thread later, so observers may see only the latest of
        // several quick updates, while the future below is completed right away.
        state.postValue(newState);
        if (newState instanceof Operation.State.SUCCESS) {
            future.set((Operation.State.SUCCESS) newState);
        } else if (newState instanceof Operation.State.FAILURE) {
            Operation.State.FAILURE failure = (Operation.State.FAILURE) newState;
            // Completes the future exceptionally with the failure's throwable; a SettableFuture
            // ignores any later set once completed.
            future.setException(failure.getThrowable());
        }
    }

    @Override
    @NonNull
    public LiveData<Operation.State> getState() {
        return state;
    }

    @Override
    @NonNull
    public ListenableFuture<Operation.State.SUCCESS> getResult() {
        return future;
    }
}
