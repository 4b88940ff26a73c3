/*
 * Reacts to changes of the current user only when the login response icon differs between the old
 * and the new user info.
 */
package app.passport.editinfo;

import android.view.View;

import com.iqiyi.passportsdk.model.UserInfo;

import app.util.CommonUtils2;
import app.util.PassportSpStore;
import app.util.PingbackSender;

import org.velreren.video.module.event.passport.UserTracker;

/**
 * UserInfo tracker
 * 用于跟踪用户信息的变化从而刷新UI
 */
class UserIconTracker extends UserTracker {
    final PhoneEditPersonalInfoUI owner;

    UserIconTracker(PhoneEditPersonalInfoUI phoneEditPersonalInfoUI) {
        owner = phoneEditPersonalInfoUI;
    }

    /**
     * 当前用户改变时调用
     */
    @Override
    protected void onCurrentUserChanged(UserInfo oldUserInfo, UserInfo newUserInfo) {
        // A changed icon sends a save_icon_suc pingback tagged with the owner's iconFlag. It hides
        // defaultAvatarView only when PassportSpStore no longer reports that an icon is needed.
        if (!CommonUtils2.isEquals(oldUserInfo.getLoginResponse().icon, newUserInfo.getLoginResponse().icon)) {
            PingbackSender.click("save_icon_suc", "", "profile_edit", owner.iconFlag);
            if (!PassportSpStore.isNeedIcon()) {
                //头像被更新了, 更换头像不是必须的了来
                owner.defaultAvatarView.setVisibility(View.GONE);
            }
        }
    }
}
