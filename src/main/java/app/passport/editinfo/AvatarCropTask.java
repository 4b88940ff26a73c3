/*
 * Shrinks the stored avatar image and then starts its upload. It runs off the UI thread and
 * finally hands control back to the UI thread through UiRefreshTask.
 */
package app.passport.editinfo;

import android.graphics.Bitmap;

import app.pendant.ImageUtils;

class AvatarCropTask implements Runnable {
    final PersonalAvatarEditor editor;

    AvatarCropTask(PersonalAvatarEditor editor) {
        this.editor = editor;
    }

    @Override // java.lang.Runnable
    public void run() {
        // Stops before any file work if the editor no longer has an activity.
        if (editor.activity == null) return;
        // This ImageUtils is the one in this package. The imported ImageUtils comes from the
        // pendant package and handles saving and recycling.
        Bitmap newbmp = app.passport.editinfo.ImageUtils.decodeSampledBitmap(editor.activity, editor.avatarPath);
        if (newbmp != null) {
            ImageUtils.saveBitmap(editor.avatarPath, newbmp);
            ImageUtils.recycleBitmap(newbmp);
        }
        // Runs even when decoding returned null, so the upload still starts with the file as it
        // was.
        editor.activity.runOnUiThread(new UiRefreshTask(this));
    }
}
