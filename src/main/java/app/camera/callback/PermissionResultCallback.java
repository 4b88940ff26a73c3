/*
 * Single-method callback that receives a boolean permission outcome.
 */
package app.camera.callback;

public interface PermissionResultCallback {
    void onResult(boolean granted);
}
