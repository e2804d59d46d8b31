// Stands in for the device's GL ES 2.0 driver behind android.opengl.GLES20 (a Robolectric shadow,
// registered with shadows= in src/test/resources/robolectric.properties). It replaces
// Robolectric's own GLES20 shadow, which answers only the int[] calls while libGDX also makes the
// IntBuffer ones: shaders compile and link, objects get ids, framebuffers are complete, and the
// version is "OpenGL ES 2.0". Every other GLES20 call does nothing. Nothing is drawn.
package device.gl;

import android.opengl.GLES20;

import java.nio.IntBuffer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GLES20.class)
public class ShadowGLES20 {

    /**
     * One counter hands out the names of textures, buffers, framebuffers, shaders and programs
     * alike and never reuses them, while GL ES keeps separate name spaces per object kind.
     */
    private static int lastId;

    /**
     * Compile and link status always read as success, and every other parameter, such as
     * GL_INFO_LOG_LENGTH, reads 0, whereas a driver reports the real result of compiling and
     * linking the source.
     */
    private static int status(int pname) {
        return pname == GLES20.GL_COMPILE_STATUS || pname == GLES20.GL_LINK_STATUS ? 1 : 0;
    }

    private static void ids(int n, IntBuffer buffer) {
        for (int i = 0; i < n; i++) {
            buffer.put(buffer.position() + i, ++lastId);
        }
    }

    private static void ids(int n, int[] array, int offset) {
        for (int i = 0; i < n; i++) {
            array[offset + i] = ++lastId;
        }
    }

    @Implementation
    protected static int glCreateShader(int type) {
        return ++lastId;
    }

    @Implementation
    protected static int glCreateProgram() {
        return ++lastId;
    }

    @Implementation
    protected static void glGetShaderiv(int shader, int pname, IntBuffer params) {
        params.put(params.position(), status(pname));
    }

    @Implementation
    protected static void glGetShaderiv(int shader, int pname, int[] params, int offset) {
        params[offset] = status(pname);
    }

    @Implementation
    protected static void glGetProgramiv(int program, int pname, IntBuffer params) {
        params.put(params.position(), status(pname));
    }

    @Implementation
    protected static void glGetProgramiv(int program, int pname, int[] params, int offset) {
        params[offset] = status(pname);
    }

    @Implementation
    protected static String glGetShaderInfoLog(int shader) {
        return "";
    }

    @Implementation
    protected static String glGetProgramInfoLog(int program) {
        return "";
    }

    @Implementation
    protected static void glGenTextures(int n, IntBuffer textures) {
        ids(n, textures);
    }

    @Implementation
    protected static void glGenTextures(int n, int[] textures, int offset) {
        ids(n, textures, offset);
    }

    @Implementation
    protected static void glGenBuffers(int n, IntBuffer buffers) {
        ids(n, buffers);
    }

    @Implementation
    protected static void glGenBuffers(int n, int[] buffers, int offset) {
        ids(n, buffers, offset);
    }

    @Implementation
    protected static void glGenFramebuffers(int n, IntBuffer framebuffers) {
        ids(n, framebuffers);
    }

    @Implementation
    protected static void glGenFramebuffers(int n, int[] framebuffers, int offset) {
        ids(n, framebuffers, offset);
    }

    @Implementation
    protected static void glGetIntegerv(int pname, IntBuffer params) {
        // Every query but GL_MAX_TEXTURE_SIZE reads 0, below the minimums GL ES 2.0 requires a
        // driver to report.
        params.put(params.position(), pname == GLES20.GL_MAX_TEXTURE_SIZE ? 4096 : 0);
    }

    @Implementation
    protected static String glGetString(int name) {
        return name == GLES20.GL_VERSION ? "OpenGL ES 2.0" : "";
    }

    @Implementation
    protected static int glCheckFramebufferStatus(int target) {
        return GLES20.GL_FRAMEBUFFER_COMPLETE;
    }
}
