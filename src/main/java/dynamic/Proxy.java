/*
 * Client-side binder stub for IObjectWrapper; RemoteProxy sends each call under the descriptor
 * passed here.
 */
package dynamic;

import android.os.IBinder;

import app.ipc2.RemoteProxy;

/**
 * The caller's side of an IObjectWrapper that lives in another process: calls go through the
 * binder under the interface's descriptor.
 */
final class Proxy extends RemoteProxy implements IObjectWrapper {
    Proxy(IBinder binder) {
        super(binder, "com.google.android.gms.dynamic.IObjectWrapper");
    }
}
