/*
 * Sends the result of an avatar save to the edit-info page. Failures go to onUploadResult with the
 * raw failure object. Success calls onSaveSuccess and ignores the returned data.
 */
package app.passport.editinfo;

import org.velreren.video.module.icommunication.Callback;

class AvatarSaveCallback extends Callback<String> {
    final PhoneEditPersonalInfoUI page;

    AvatarSaveCallback(PhoneEditPersonalInfoUI page) {
        this.page = page;
    }

    @Override
    public void onFail(Object fail) {
        page.onUploadResult(fail);
    }

    @Override
    public void onSuccess(String data) {
        page.onSaveSuccess();
    }
}
