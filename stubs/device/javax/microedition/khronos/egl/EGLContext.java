// Stands in for Android's javax.microedition.khronos.egl.EGLContext, whose static EGL instance
// runs the device's EGL natives, which a plain JVM lacks. Same API; getEGL() answers every EGL10
// call without a device: eglChooseConfig finds one config, other booleans are true, the rest 0/null.
// It must come ahead of android-all on the test class path (test classes come first in Surefire).
package javax.microedition.khronos.egl;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL;

public abstract class EGLContext {

    private static final EGL EGL_INSTANCE = (EGL) Proxy.newProxyInstance(EGLContext.class.getClassLoader(),
            new Class<?>[] {EGL10.class}, (proxy, method, args) -> {
                // Only the count is set; the configs array is left unfilled, unlike EGL, which
                // writes the chosen configs into it.
                if (method.getName().equals("eglChooseConfig")) {
                    ((int[]) args[4])[0] = 1;
                }
                Class<?> type = method.getReturnType();
                if (type == boolean.class) {
                    return true;
                }
                return type == int.class ? (Object) 0 : null;
            });

    public static EGL getEGL() {
        return EGL_INSTANCE;
    }

    public abstract GL getGL();
}
