/*
 * When the loading drawable changes state, it takes the pending nickname from LoginFlow, resets
 * the stored value to "", and opens the nickname editor with the value taken.
 */
package app.passport.editinfo;

import com.iqiyi.passportsdk.login.LoginFlow;

import org.velreren.basecore.widget.tips.ProgressLoadingDrawable;

class NicknameLoadListener implements ProgressLoadingDrawable.LoadListener {
    final PhoneEditPersonalInfoUI owner;

    NicknameLoadListener(PhoneEditPersonalInfoUI phoneEditPersonalInfoUI) {
        owner = phoneEditPersonalInfoUI;
    }

    @Override
    public void onLoadStateChanged(int fromState, int toState, boolean fromLevel) {
        String nickname = LoginFlow.get().getToModifyNickName();
        LoginFlow.get().setToModifyNickName("");
        owner.openNicknameEdit(nickname);
    }
}
