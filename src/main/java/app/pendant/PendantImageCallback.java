/*
 * Receives the original avatar downloaded from originAvatarUrl. On success it stores and shows the
 * bitmap, and on error it shows the current avatarBitmap. Either way it then requests the pendant
 * list, so the grid is filled even when the avatar failed to load.
 */
package app.pendant;

import android.graphics.Bitmap;

import com.iqiyi.passportsdk.callback.PsdkCallbackListener;

class PendantImageCallback implements PsdkCallbackListener.ImageListener {
    final PendantHandleFragment fragment;

    PendantImageCallback(PendantHandleFragment pendanthandlefragment) {
        this.fragment = pendanthandlefragment;
    }

    @Override
    public void onErrorResponse(int errorCode) {
        this.fragment.imageView.setImageBitmap(fragment.avatarBitmap);
        fragment.loadPendantList();
    }

    @Override
    public void onSuccessResponse(Bitmap bitmap, String s) {

        fragment.avatarBitmap = bitmap;
        fragment.imageView.setImageBitmap(fragment.avatarBitmap);
        fragment.loadPendantList();
    }


}
