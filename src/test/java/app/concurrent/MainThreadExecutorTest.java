/*
 * Checks that MainThreadExecutor queues a command on the main looper rather than running it on the
 * calling thread.
 */
package app.concurrent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainThreadExecutorTest {

    @Test
    public void commandRunsLaterOnTheMainLooper() throws Exception {
        Looper[] ranOn = new Looper[1];
        Thread worker = new Thread(() -> MainThreadExecutor.INSTANCE.execute(() -> ranOn[0] = Looper.myLooper()));
        worker.start();
        worker.join();
        // After the worker finishes, the command has not run yet, because Robolectric holds queued
        // main-looper tasks until the looper is idled.
        assertNull(ranOn[0]);

        shadowOf(Looper.getMainLooper()).idle();
        // Looper.myLooper inside the command returns the main looper, so the command ran on the
        // main thread.
        assertEquals(Looper.getMainLooper(), ranOn[0]);
    }
}
