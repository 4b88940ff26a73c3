/*
 * Runs on the main looper and turns upload results into UI. Message 1 marks success: it carries
 * the new avatar URL in obj, which is saved into the current user and handed to the controller.
 * Message 2 marks failure: it shows either an error dialog or a generic failure toast.
 */
package app.account.edit;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.iqiyi.passportsdk.utils.PToast;

import psdk.ui.dialog.PassportDialogs;
import app.sdk.passport.res.PsdkStringRes;

class AvatarUploadHandler extends Handler {
    final EditNameIconViewHolder holder;

    AvatarUploadHandler(EditNameIconViewHolder holder, Looper looper) {
        super(looper);
        this.holder = holder;
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages can arrive after the holder has lost its activity. They are then dropped, so no
        // toast or dialog gets a null context.
        if (holder.activity == null) {
            return;
        }
        switch (msg.what) {
            case 1:
                holder.uploaded = true;
                holder.controller.dismissLoading();
                PToast.toast(holder.activity, PsdkStringRes.psdk_tips_upload_avator_success);

                // obj must be a String for message 1, or the cast throws on the main thread after
                // the loading has already been dismissed.
                String avatarUrl = (String) msg.obj;
                holder.saveIcon(avatarUrl);

                holder.controller.showMessage(avatarUrl);
                break;
            case 2:
                holder.controller.dismissLoading();
                // Only String payloads with this code prefix get a dialog. Any other failure,
                // including a null obj, falls back to the generic toast.
                if ((msg.obj instanceof String) && ((String) msg.obj).startsWith("P00181")) {
                    String transc = (String) msg.obj;
                    // Text after the first '#' is shown. For "P00181#msg" the dialog shows "msg".
                    // With no '#', indexOf gives -1 and substring(0) shows the whole string.
                    int index = transc.indexOf("#");
                    PassportDialogs.showErrorDialog(holder.activity, transc.substring(index + 1), null);
                } else {
                    PToast.toast(holder.activity, PsdkStringRes.psdk_tips_upload_avator_failure);
                }
                break;
        }
    }
}
