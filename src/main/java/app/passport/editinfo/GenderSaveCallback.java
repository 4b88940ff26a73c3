/*
 * Applies a successful gender save. It shows the new label, clears the need-gender flag, updates
 * the completion progress, and stores the gender in a cloned cached user.
 */
package app.passport.editinfo;

import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.model.UserInfo;

import app.util.CommonUtils2;
import app.util.PassportSpStore;
import passport.core.PassportApi2;
import passport.res.PsdkStringRes;

class GenderSaveCallback implements ICallback<String> {
    final int gender;

    final PhoneEditPersonalInfoUI page;

    GenderSaveCallback(PhoneEditPersonalInfoUI page, int gender) {
        this.page = page;
        this.gender = gender;
    }

    @Override
    public void onSuccess(String data) {
        String genderStr = "";
        // Gender 0 maps to the female label and 1 to the male label. Any other value leaves
        // genderView untouched.
        switch (this.gender) {
            case 0:
                genderStr = this.page.getString(PsdkStringRes.psdk_edit_info_female);
                break;
            case 1:
                genderStr = this.page.getString(PsdkStringRes.psdk_edit_info_male);
                break;
            default:
                // don't care
        }
        // The view and its hint color change only when a label was chosen.
        if (!CommonUtils2.isEmpty(genderStr)) {
            this.page.genderView.setText(genderStr);
            this.page.setHintColor(this.page.genderView, false);
        }
        PassportSpStore.setNeedGender(false);
        this.page.updateCompletionProgress();

        UserInfo userInfo = PassportApi2.cloneUserInfo();
        // Stores the raw number as text for every value. Example: gender 1 becomes "1", even when
        // no label was shown.
        userInfo.getLoginResponse().gender = String.valueOf(this.gender);
        PassportApi2.setCurrentUser(userInfo);
    }

    @Override
    public void onFailed(Object obj) {
        // nothing to do
    }
}
