/*
 * Declares a single callback that receives a result Intent together with the request code it
 * answers.
 */
package app.activity.result;

import android.content.Intent;

public interface ActivityResultCallback {

    void onResult(Intent result, int requestCode);
}
