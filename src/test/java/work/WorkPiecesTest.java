/*
 * Checks two work helpers on Robolectric's main looper: OperationState publishing a failure to
 * both its LiveData and its result future, and HandlerScheduler running delayed tasks by the
 * looper's clock.
 */
package work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.work.Operation;

import java.time.Duration;
import java.util.concurrent.ExecutionException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WorkPiecesTest {

    @Test
    public void failureIsPublishedAndFailsTheResult() {
        OperationState operation = new OperationState();
        IllegalStateException boom = new IllegalStateException("boom");
        Operation.State failure = new Operation.State.FAILURE(boom);
        operation.setState(failure);
        // The looper runs its queued tasks before the checks, so a state posted to it is delivered
        // by then.
        shadowOf(Looper.getMainLooper()).idle();

        assertSame(failure, operation.getState().getValue());
        ExecutionException thrown = assertThrows(ExecutionException.class, () -> operation.getResult().get());
        assertSame(boom, thrown.getCause());
    }

    @Test
    public void scheduledRunnableRunsAfterItsDelayUnlessCancelled() {
        HandlerScheduler scheduler = new HandlerScheduler();
        int[] runs = new int[2];
        Runnable first = () -> runs[0]++;
        Runnable second = () -> runs[1]++;
        scheduler.scheduleWithDelay(1000, first);
        scheduler.scheduleWithDelay(1000, second);
        // Cancelling the second before its time removes only it; the first stays scheduled.
        scheduler.cancel(second);

        // idleFor moves the looper's clock: at 999 ms the 1000 ms delay has not passed, and one
        // more millisecond runs the first once and the cancelled second never.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertEquals(0, runs[0]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(1, runs[0]);
        assertEquals(0, runs[1]);
    }
}
