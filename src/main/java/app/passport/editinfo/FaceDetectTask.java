/*
 * Chooses an upload path by detecting faces in the saved avatar file. An image with at least one
 * face goes to uploadAvatarFile. A null or empty face list goes to uploadAvatarFromPath.
 */
package app.passport.editinfo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.pendant.PendantUtil;

import com.iqiyi.iig.shai.detect.model.Face;

import java.util.List;

class FaceDetectTask implements Runnable {
    final PersonalAvatarEditor editor;

    FaceDetectTask(PersonalAvatarEditor editor) {
        this.editor = editor;
    }

    @Override
    public void run() {
        // Decodes the full image from the same path that AvatarCropTask rewrote.
        Bitmap bitmap = BitmapFactory.decodeFile(editor.avatarPath);
        List<Face> faceList = PendantUtil.detectHumanFaces(editor.activity, bitmap);
        if (faceList != null && faceList.size() > 0) {
            editor.uploadAvatarFile(editor.avatarPath);
        } else {
            editor.uploadAvatarFromPath(editor.avatarPath);
        }
    }
}
