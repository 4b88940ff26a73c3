/*
 * Shrinks the image at the AvatarPicker's avatarPath in place and asks the picker to upload it.
 * Exceptions propagate out of run().
 */
package app.account.edit;

import android.graphics.Bitmap;

import app.passport.editinfo.ImageUtils;

class CropIconTask implements Runnable {
    final AvatarPicker holder;

    CropIconTask(AvatarPicker avatarPicker) {
        this.holder = avatarPicker;
    }

    @Override
    public void run() {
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
