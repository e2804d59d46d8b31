// Test and start helper, no stand-in: starts libGDX's Android backend under Robolectric on the GL
// stand-ins, so Gdx.app, Gdx.graphics, Gdx.gl, Gdx.files and Gdx.input are set as on a device.
package device.gl;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidGraphics;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public final class GdxAndroid {

    /**
     * The GL10 that libGDX's renderer callbacks take: it reports GL ES 2.0 and does nothing else.
     */
    public static final GL10 GL = (GL10) Proxy.newProxyInstance(GdxAndroid.class.getClassLoader(),
            new Class<?>[] {GL10.class}, (proxy, method, args) -> {
                Class<?> type = method.getReturnType();
                if (type == String.class) {
                    return (Integer) args[0] == GL10.GL_VERSION ? "OpenGL ES 2.0" : "";
                }
                return type == int.class ? (Object) 0 : type == boolean.class ? (Object) false : null;
            });

    private GdxAndroid() {
    }

    /**
     * Starts an AndroidApplication running the listener on a width x height surface; the
     * listener's create() and resize() have run when this returns.
     */
    public static AndroidApplication start(ApplicationListener listener, int width, int height) {
        ActivityController<AndroidApplication> controller = Robolectric.buildActivity(AndroidApplication.class);
        AndroidApplication app = controller.create().get();
        app.initialize(listener, new AndroidApplicationConfiguration());
        // The view must be on screen before the surface callbacks, which read its window insets.
        controller.start().resume().visible();
        AndroidGraphics graphics = (AndroidGraphics) app.getGraphics();
        graphics.onSurfaceCreated(GL, null);
        graphics.onSurfaceChanged(GL, width, height);
        return app;
    }
}
