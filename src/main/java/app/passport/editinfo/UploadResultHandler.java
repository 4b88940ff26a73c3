/*
 * Receives avatar upload results on the looper given at construction and updates the editor's
 * view. Message 1 is a success and carries the new URL. Message 2 is a failure and carries an
 * optional String. The iconChanged flag picks between two sets of texts and decides whether the
 * URL is stored.
 */
package app.passport.editinfo;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.iqiyi.passportsdk.utils.PToast;

import app.util.CommonUtils2;
import passport.core.PassportApi2;
import passport.res.PsdkStringRes;
import psdk.ui.dialog.PassportDialogs;

class UploadResultHandler extends Handler {
    final PersonalAvatarEditor editor;

    UploadResultHandler(PersonalAvatarEditor editor, Looper looper) {
        super(looper);
        this.editor = editor;
    }

    @Override // android.os.Handler
    public void handleMessage(Message msg) {
        // Drops every message once the editor has no activity.
        if (editor.activity == null) {
            return;
        }
        switch (msg.what) {
            case 1:
                // Sets a static flag shared by every editor instance.
                PersonalAvatarEditor.backFinishEnabled = true;
                editor.view.dismissLoading();
                PToast.toast(editor.activity, editor.iconChanged ?
                        PsdkStringRes.psdk_youth_upload_pic_success :
                        PsdkStringRes.psdk_tips_upload_avator_success);
                String url = (String) msg.obj;
                editor.view.showMessage(url);
                // onCropCancelled runs only when the URL is non-empty. showMessage above runs for
                // every URL.
                if (!CommonUtils2.isEmpty(url)) {
                    editor.view.onCropCancelled();
                }
                // Stores the URL through setAvatarUrl only when iconChanged is false.
                if (!editor.iconChanged) {
                    editor.setAvatarUrl(url);
                }
                break;
            case 2:
                editor.view.dismissLoading();
                // A String starting with P00181 is shown in a dialog, using the text after the
                // first '#'. Example: "P00181#text" shows "text". With no '#', indexOf gives -1
                // and the whole string is shown.
                if (msg.obj instanceof String && ((String) msg.obj).startsWith("P00181")) {
                    String errMsg = (String) msg.obj;
                    int index = errMsg.indexOf("#");
                    PassportDialogs.showErrorDialog(editor.activity,
                            errMsg.substring(index + 1), null);
                } else if (msg.obj instanceof String) {
                    PToast.toast(PassportApi2.app(), (String) msg.obj);
                } else {
                    // A non-String failure shows a fixed failure text, chosen by iconChanged.
                    PToast.toast(PassportApi2.app(), editor.iconChanged ?
                            PsdkStringRes.psdk_youth_upload_pic_failed :
                            PsdkStringRes.psdk_tips_upload_avator_failure);
                }
                break;
            default:
                // invalid msg
                break;
        }
    }
}
