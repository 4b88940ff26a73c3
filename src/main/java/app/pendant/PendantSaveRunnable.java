/*
 * Writes the preview's current drawable to a file under EditPersonalTemp in the app's pictures
 * folder, then uploads that file together with the stored original URL. It is posted through
 * asyncPost by saveComposedPendant.
 */
package app.pendant;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import passport.core.PassportApi2;

class PendantSaveRunnable implements Runnable {
    final PendantHandleFragment fragment;

    PendantSaveRunnable(PendantHandleFragment pendanthandlefragment) {
        this.fragment = pendanthandlefragment;
    }

    @Override
    public void run() {
        Bitmap bitmap = ImageUtils.drawableToBitmap(this.fragment.imageView.getDrawable());
        // Builds the name from IMG_ plus yyyyMMdd_HHmmss in the default locale, then adds .jpg.
        String s = (new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss", Locale.getDefault())).format(new Date());
        String s1 = (new StringBuilder()).append(s).append(".jpg").toString();
        StringBuilder stringbuilder = new StringBuilder();
        s = String.valueOf(PassportApi2.basecore().getInternalStorageFilesDir(this.fragment.activity, Environment.DIRECTORY_PICTURES));
        s1 = stringbuilder.append(s).append(File.separator).append("EditPersonalTemp").append(File.separator).append(s1).toString();
        // The folder is made on first use (the avatar editor makes it only when a photo is picked).
        new File(s1).getParentFile().mkdirs();
        ImageUtils.saveBitmap(s1, bitmap);
        // Freed once it is written, since only the file goes on to the upload.
        ImageUtils.recycleBitmap(bitmap);
        PendantHandleFragment pendanthandlefragment = this.fragment;
        // originAvatarUrl is set at this point, so PendantUploadCallback calls uploadAvatar with
        // it, and uploadAvatar sends type 1 with pendant JSON.
        pendanthandlefragment.uploadPicture(s1, pendanthandlefragment.originAvatarUrl);
    }
}
