/*
 * Checks that a NamedRunnable's run renames the current thread to String.format of its pattern and
 * arguments, here "call host #3", only while execute runs, and then restores the old name.
 */
package net.jalvovia.internal;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NamedRunnableTest {

    @Test
    public void threadCarriesTheFormattedNameOnlyWhileExecuting() {
        String before = Thread.currentThread().getName();
        String[] during = new String[1];
        new NamedRunnable("call %s #%d", "host", 3) {
            @Override
            protected void execute() {
                during[0] = Thread.currentThread().getName();
            }
        }.run();
        assertEquals("call host #3", during[0]);
        assertEquals(before, Thread.currentThread().getName());
    }
}
