/*
 * Background job run on AsyncTask's serial executor for request code 1. It shrinks the picked
 * image at holder.avatarPath in place, then starts the upload.
 */
package app.account.edit;

import android.graphics.Bitmap;

import com.iqiyi.passportsdk.utils.PassportLog;

import app.passport.editinfo.ImageUtils;

class CropAvatarSafeTask implements Runnable {
    final EditNameIconViewHolder holder;

    CropAvatarSafeTask(EditNameIconViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        // Any Throwable is logged and reported as a failed upload, so the loading is dismissed.
        try {
            if (holder.activity == null) {
                return;
            }
            Bitmap bmp = ImageUtils.decodeSampledBitmap(holder.activity, holder.avatarPath);
            // If decoding yields null, the file is uploaded unchanged.
            if (bmp != null) {
                Bitmap nbmp = ImageUtils.compressBitmap(bmp);
                ImageUtils.saveBitmap(holder.avatarPath, nbmp);
                // The compressed bitmap is recycled once written, since its pixels are now in the
                // file.
                nbmp.recycle();
            }
            // The upload result arrives on avatarHandler, which dismisses the loading shown before
            // this task was queued.
            holder.uploadAvatar();
        } catch (Throwable e) {
            PassportLog.d("EditNameIconViewHolder", e.toString());
            holder.avatarHandler.sendEmptyMessage(2);
        }
    }
}
