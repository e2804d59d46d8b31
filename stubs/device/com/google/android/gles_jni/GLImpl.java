// Stands in for Android's com.google.android.gles_jni.GLImpl, whose class set-up runs the device's
// GL natives, which a plain JVM lacks. Nothing calls it here; it only has to load.
package com.google.android.gles_jni;

import javax.microedition.khronos.opengles.GL;

/**
 * Only the empty GL marker is implemented, unlike Android's GLImpl, which also implements GL10 and
 * GL11 through native methods.
 */
public class GLImpl implements GL {
}
