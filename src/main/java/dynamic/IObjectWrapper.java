package dynamic;

import android.os.IBinder;
import android.os.IInterface;

import androidx.annotation.NonNull;

import app.ipc2.BinderBase;

public interface IObjectWrapper extends IInterface {

    abstract class Stub extends BinderBase implements IObjectWrapper {
        public Stub() {
            super("com.google.android.gms.dynamic.IObjectWrapper");
        }

        @NonNull
        public static IObjectWrapper asInterface(@NonNull IBinder binder) {
            // A null binder yields null.
            if (binder == null) {
                return null;
            }
            // An in-process binder returns its local object directly. Any other binder is wrapped
            // in a Proxy.
            IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.dynamic.IObjectWrapper");
            return localInterface instanceof IObjectWrapper ? (IObjectWrapper) localInterface : new Proxy(binder);
        }
    }
}
