package app.ipc2;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Proxy side of a Binder interface. Each call is built with newRequestParcel() and sent with
 * transact().
 */
public class RemoteProxy implements IInterface {

    private final IBinder binder;
    private final String descriptor;

    // Returns a Parcel with the interface token already written, ready for
    // the caller to fill in arguments.
    protected final Parcel newRequestParcel() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(descriptor);
        return data;
    }

    // Transact with `code`, waits for the reply, and checks for an exception the
    // server wrote into the reply.
    //
    // The caller must NOT recycle `data`: this method recycles it after transact,
    // whether it returns or throws.
    protected final Parcel transact(int code, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            // Flags 0 make this a blocking two-way call, so reply is filled before transact
            // returns.
            binder.transact(code, data, reply, 0);
            reply.readException();
        } catch (RuntimeException e) {
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }
        // On success the caller owns reply and must recycle it.
        return reply;
    }

    protected RemoteProxy(IBinder binder, String descriptor) {
        this.binder = binder;
        this.descriptor = descriptor;
    }

    @Override
    public final IBinder asBinder() {
        return binder;
    }
}
