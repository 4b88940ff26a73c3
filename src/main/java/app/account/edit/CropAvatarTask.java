/*
 * The same shrink-then-upload job as CropAvatarSafeTask, queued for request code 2 after the
 * cropper writes its output. Any exception propagates out of run() on the executor thread instead
 * of being posted as message 2.
 */
package app.account.edit;

import android.graphics.Bitmap;

import app.passport.editinfo.ImageUtils;

class CropAvatarTask implements Runnable {
    final EditNameIconViewHolder holder;

    CropAvatarTask(EditNameIconViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        // A holder whose activity is gone skips both the file work and the upload.
        if (holder.activity == null) {
            return;
        }
        Bitmap bmp = ImageUtils.decodeSampledBitmap(holder.activity, holder.avatarPath);
        if (bmp != null) {
            Bitmap nbmp = ImageUtils.compressBitmap(bmp);
            ImageUtils.saveBitmap(holder.avatarPath, nbmp);
            nbmp.recycle();
        }
        holder.uploadAvatar();
    }
}
