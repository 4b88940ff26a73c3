package app.passport.editinfo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.iqiyi.iig.shai.detect.model.Face;

import java.util.List;

import app.pendant.PendantUtil;

class FaceCheckTask implements Runnable {
    final PersonalAvatarEditor editor;
    final String filePath;

    FaceCheckTask(PersonalAvatarEditor editor, String filePath) {
        this.editor = editor;
        this.filePath = filePath;
    }

    @Override
    public void run() {
        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
        List<Face> faces = PendantUtil.detectHumanFaces(editor.activity, bitmap);
        // A null result is treated like finding no faces; only a non-empty list opens the pendant
        // page on the picture.
        if (faces == null || faces.size() <= 0) {
            editor.uploadAvatarFromPath(this.filePath);
        } else {
            editor.uploadAvatarOnUi(this.filePath);
        }
    }
}
