/*
 * Applies a saved birthday locally: clears the need-birth flag, shows the formatted text in the
 * birth view, resets its hint color and updates completion progress. The timestamp is written onto
 * a copy of the current user info, which then replaces the current user; failures change nothing.
 */
package app.passport.editinfo;

import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.model.UserInfo;

import passport.core.PassportApi2;
import app.util.PassportSpStore;

class BirthdaySaveCallback implements ICallback<String> {
    final String birthdayText;
    final long birthdayMillis;
    final BirthdayPickerListener owner;

    BirthdaySaveCallback(BirthdayPickerListener owner, String birthdayText, long birthdayMillis) {
        this.owner = owner;
        this.birthdayText = birthdayText;
        this.birthdayMillis = birthdayMillis;
    }

    public void onSuccess(String data) {
        PassportSpStore.setNeedBirth(false);
        PhoneEditPersonalInfoUI fragment = this.owner.fragment;
        fragment.birthView.setText(this.birthdayText);
        fragment.setHintColor(fragment.birthView, false);
        fragment.updateCompletionProgress();
        // Edits a clone and then sets it, so the current user is swapped in one step.
        UserInfo info = PassportApi2.cloneUserInfo();
        info.getLoginResponse().birthday = String.valueOf(this.birthdayMillis);
        PassportApi2.setCurrentUser(info);
    }

    public void onFailed(Object obj) {
    }
}
