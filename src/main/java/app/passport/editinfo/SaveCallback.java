/*
 * Routes the outcome of the save request back to the edit page. A failure passes its object to
 * onUploadResult, while a success calls onSaveSuccess and ignores the returned string.
 */
package app.passport.editinfo;

import org.velreren.video.module.icommunication.Callback;

class SaveCallback extends Callback<String> {
    final PhoneEditPersonalInfoUI owner;

    SaveCallback(PhoneEditPersonalInfoUI phoneEditPersonalInfoUI) {
        owner = phoneEditPersonalInfoUI;
    }

    @Override
    public void onFail(Object obj) {
        owner.onUploadResult(obj);
    }

    @Override
    public void onSuccess(String str) {
        owner.onSaveSuccess();
    }
}
