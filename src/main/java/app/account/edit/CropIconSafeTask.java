/*
 * Shrinks the image at the AvatarPicker's avatarPath in place, then asks the picker to upload it.
 * It returns early if the picker has no activity.
 */
package app.account.edit;

import android.graphics.Bitmap;

import com.iqiyi.passportsdk.utils.PassportLog;

import app.passport.editinfo.ImageUtils;

class CropIconSafeTask implements Runnable {
    final AvatarPicker holder;

    CropIconSafeTask(AvatarPicker avatarPicker) {
        this.holder = avatarPicker;
    }

    @Override
    public void run() {
        try {
            if (holder.activity == null) {
                return;
            }
            Bitmap bmp = ImageUtils.decodeSampledBitmap(holder.activity, holder.avatarPath);
            if (bmp != null) {
                Bitmap nbmp = ImageUtils.compressBitmap(bmp);
                // The file is overwritten with the compressed bitmap, so the upload reads the
                // smaller image.
                ImageUtils.saveBitmap(holder.avatarPath, nbmp);
                nbmp.recycle();
            }
            holder.uploadAvatar();
        } catch (Throwable e) {
            PassportLog.d("EditNameIconViewHolder", e.toString());
        }
    }
}
