/*
 * Round-trips one call through RemoteProxy to a local Binder that checks the interface token and
 * replies with the transaction code plus the argument.
 */
package app.ipc2;

import static org.junit.Assert.assertEquals;

import android.os.Binder;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RemoteProxyTest {

    @Test
    public void callCarriesTheTokenAndArgumentsAndReturnsTheReply() throws Exception {
        Binder adder = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                // enforceInterface throws unless the request starts with the "test.Adder" token,
                // so this also checks that newRequestParcel wrote the token.
                data.enforceInterface("test.Adder");
                reply.writeNoException();
                reply.writeInt(code + data.readInt());
                return true;
            }
        };
        RemoteProxy proxy = new RemoteProxy(adder, "test.Adder") { };

        Parcel data = proxy.newRequestParcel();
        data.writeInt(2);
        // Code 5 plus argument 2 gives 7. readInt reads the sum directly, so transact has already
        // consumed the no-exception header.
        Parcel reply = proxy.transact(5, data);
        assertEquals(7, reply.readInt());
        // The returned reply belongs to the caller, who recycles it.
        reply.recycle();
    }
}
