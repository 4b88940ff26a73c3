/*
 * Picks which new-user profile completion screen to show from the edit-guide switch in
 * PassportSpUtils and the missing-field flags in PassportSpStore. needSelfInfoGuide answers only
 * for nickname and avatar, while the two show methods walk the flags in a fixed priority order and
 * open the first screen that matches. When the switch is off or nothing is missing,
 * showSelfInfoGuide just finishes the activity. The paopao variant instead ends through
 * finishSelfInfoGuide, so the LoginFlow listener hears about it.
 */
package app.account.edit;

import com.iqiyi.passportsdk.login.IOnSelfInfoGuideListener;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.utils.PassportLog;
import com.iqiyi.passportsdk.utils.PassportSpUtils;

import app.account.halfinfo.AvatarEditFragment;
import app.account.halfinfo.BirthInfoFragment;
import app.account.halfinfo.GenderSelectFragment;
import app.account.halfinfo.NicknameEditFragment;
import app.account.halfinfo.NicknameEditFragment2;
import app.util.PassportSpStore;

import org.velreren.android.video.ui.account.lite.LiteAccountActivity;

/**
 * @desc 新人引导展示处理类
 */

public class SelfInfoGuideHelper {
    /**
     * 是否需要引导用户完善个人信息（昵称或头像）
     */
    public static boolean needSelfInfoGuide() {
        // 是否打开了新用户个人信息完善的开关
        boolean needShow = PassportSpUtils.isOpenEditGuide();
        // 是否需要填写昵称
        boolean isNeedNickname = PassportSpStore.isNeedNickname();
        // 是否需要上传头像
        boolean isNeedIcon = PassportSpStore.isNeedIcon();
        // Gender and birth are not consulted here, so this can return false while
        // showSelfInfoGuide would still open the gender or birth screen.
        return needShow && (isNeedNickname || isNeedIcon);
    }

    /**
     * 展示需要引导的界面
     */
    public static void showSelfInfoGuide(LiteAccountActivity activity) {
        // 是否打开了新用户个人信息完善的开关
        boolean needShow = PassportSpUtils.isOpenEditGuide();
        if (needShow) {
            // The combined check comes first, so a user missing both nickname and avatar gets one
            // screen rather than the single ones.
            if (PassportSpStore.isNeedNickAndIcon()) {
                // 展示设置昵称和头像界面
                NicknameEditFragment2.show(activity, null);
                PassportLog.d("LiteSelfInfoShowHelper", "enter LiteEditInfoUINew");
            } else if (PassportSpStore.isNeedNickname()) {
                // 展示设置昵称界面
                NicknameEditFragment.show(activity);
                PassportLog.d("LiteSelfInfoShowHelper", "enter LiteSingleNicknameUI");
            } else if (PassportSpStore.isNeedIcon()) {
                // 展示头像上传界面
                AvatarEditFragment.show(activity, null);
                PassportLog.d("LiteSelfInfoShowHelper", "enter LiteSingeAvatarUI");
            } else if (PassportSpStore.isNeedGender()) {
                // 展示性别选择界面
                GenderSelectFragment.show(activity);
                PassportLog.d("LiteSelfInfoShowHelper", "enter LiteBirthUI");
            } else if (PassportSpStore.isNeedBirth()) {
                // 展示生日选择界面
                BirthInfoFragment.show(activity);
                PassportLog.d("LiteSelfInfoShowHelper", "enter LiteBirthUI");
            } else {
                // Finishes without telling the LoginFlow listener, unlike finishSelfInfoGuide.
                activity.finish();
                PassportLog.d("LiteSelfInfoShowHelper", "enter default, so finish");
            }
        } else {
            activity.finish();
            PassportLog.d("LiteSelfInfoShowHelper", "switch is  off, so finish");
        }
    }

    /**
     * 展示需要引导的界面，有回调的完善昵称和头像的引导界面
     */
    public static void showSelfInfoGuideForPaopao(LiteAccountActivity activity) {
        // The flag is set before the switch is read, so it stays set even when the guide ends at
        // once.
        LoginFlow.get().setSelfInfoGuideFromPaopao(true);
        //是否打开新用户个人信息完善的开关
        boolean needShow = PassportSpUtils.isOpenEditGuide();
        if (needShow) {
            if (PassportSpStore.isNeedNickAndIcon()) {
                // 展示设置昵称和头像界面
                NicknameEditFragment2.show(activity, null);
                PassportLog.d("LiteSelfInfoShowHelper", "enter LiteEditInfoUINew for paopao");
            } else if (PassportSpStore.isNeedIcon()) {
                // 设置单独头像界面
                AvatarEditFragment.show(activity, null);
                PassportLog.d("LiteSelfInfoShowHelper", "enter LiteSingeAvatarUI for paopao");
            } else if (PassportSpStore.isNeedNickname()) {
                // 设置单独昵称界面
                NicknameEditFragment.show(activity);
                PassportLog.d("LiteSelfInfoShowHelper", "enter LiteSingleNicknameUI for paopao");
            } else {
                finishSelfInfoGuide(activity);
            }
        } else {
            finishSelfInfoGuide(activity);
        }
    }

    /**
     * 完成引导流程
     */
    public static void finishSelfInfoGuide(LiteAccountActivity activity) {
        // The listener, if registered, gets onSuccess(null) even when no screen was shown, and it
        // is called before the activity finishes.
        IOnSelfInfoGuideListener guideListener = LoginFlow.get().getOnSelfInfoGuideListener();
        if (null != guideListener) {
            guideListener.onSuccess(null);
        }
        activity.finish();
        PassportLog.d("LiteSelfInfoShowHelper", "enter showSelfIntroDialogForPaopao default, so finish");
    }
}
