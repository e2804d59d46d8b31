/*
 * Checks Stub.asInterface: a local Stub comes back as the same object, while a plain Binder is
 * wrapped in a Proxy whose asBinder gives that Binder back.
 */
package dynamic;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Binder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IObjectWrapperTest {

    @Test
    public void localStubComesBackItselfAndAForeignBinderIsWrapped() {
        IObjectWrapper.Stub local = new IObjectWrapper.Stub() { };
        assertSame(local, IObjectWrapper.Stub.asInterface(local));

        Binder foreign = new Binder();
        IObjectWrapper wrapped = IObjectWrapper.Stub.asInterface(foreign);
        assertTrue(wrapped instanceof Proxy);
        assertSame(foreign, wrapped.asBinder());
    }
}
