/*
 * A worker thread asks TaskExecutor whether it is the main thread and posts a task through the
 * main-thread executor; the test then checks that the task ran on the main looper and that the
 * test thread itself counts as main.
 */
package executor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaskExecutorTest {

    @Test
    public void mainThreadExecutorRunsOnTheMainLooper() throws Exception {
        Looper[] ranOn = new Looper[1];
        boolean[] workerIsMain = {true};
        Thread worker = new Thread(() -> {
            workerIsMain[0] = TaskExecutor.getInstance().isMainThread();
            TaskExecutor.getMainThreadExecutor().execute(() -> ranOn[0] = Looper.myLooper());
        });
        worker.start();
        worker.join();

        // Robolectric's main looper is paused, so the posted task runs only here, after join;
        // without idle ranOn stays null.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Looper.getMainLooper(), ranOn[0]);
        assertFalse(workerIsMain[0]);
        assertTrue(TaskExecutor.getInstance().isMainThread());
    }
}
