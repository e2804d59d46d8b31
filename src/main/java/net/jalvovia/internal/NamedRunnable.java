/*
 * Subclasses supply execute, and run renames the current thread to threadName for as long as
 * execute runs.
 */
package net.jalvovia.internal;

import okhttp3.internal.Util;

/**
 * Runnable implementation which always sets its thread name.
 */
public abstract class NamedRunnable implements Runnable {
    protected final String threadName;

    public NamedRunnable(String format, Object... args) {
        this.threadName = Util.format(format, args);
    }

    @Override
    public final void run() {
        String oldName = Thread.currentThread().getName();
        Thread.currentThread().setName(threadName);
        try {
            execute();
        } finally {
            // The finally block restores the previous name even when execute throws, so the thread
            // does not keep this name afterwards.
            Thread.currentThread().setName(oldName);
        }
    }

    protected abstract void execute();
}
