/*
 * Drains every pending EGL error, logs each in hex after the caller's message, and throws once at
 * the end if any error was found.
 */
package app.egl;

import android.annotation.SuppressLint;
import android.opengl.EGL14;
import android.util.Log;

@SuppressLint("UseLogDirectly")
public class EglErrorChecker {

    public static void checkEglError(String msg) throws RuntimeException {
        int error;
        boolean failed = false;
        // Each eglGetError call returns and clears one error, so the loop runs until EGL_SUCCESS.
        while ((error = EGL14.eglGetError()) != EGL14.EGL_SUCCESS) {
            Log.e("TAG", msg + ": EGL error: 0x" +
                    Integer.toHexString(error));
            failed = true;
        }
        if (failed) throw new RuntimeException("EGL error encountered (see log)");
    }

}
