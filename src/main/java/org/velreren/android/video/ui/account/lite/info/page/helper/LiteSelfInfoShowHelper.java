/*
 * Picks which self-info guide dialog to show from stored preference flags, tried in a fixed
 * priority order. It finishes the activity when the guide switch is off or nothing is needed.
 * showSelfIntroDialogForPaopao first marks the login flow, tries only the combined, avatar and
 * nickname dialogs, and otherwise finishes through finishAndCallback, which notifies the
 * registered guide listener.
 */
package org.velreren.android.video.ui.account.lite.info.page.helper;

import com.iqiyi.passportsdk.login.IOnSelfInfoGuideListener;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.utils.PassportLog;
import com.iqiyi.passportsdk.utils.PassportSpUtils;

import org.velreren.android.video.ui.account.lite.LiteAccountActivity;
import org.velreren.android.video.ui.account.lite.info.page.dialog.LiteBirthUI;
import org.velreren.android.video.ui.account.lite.info.page.dialog.LiteEditInfoUINew;
import org.velreren.android.video.ui.account.lite.info.page.dialog.LiteGenderUI;
import org.velreren.android.video.ui.account.lite.info.page.dialog.LiteSingeAvatarUI;
import org.velreren.android.video.ui.account.lite.info.page.dialog.LiteSingleNicknameUI;

public class LiteSelfInfoShowHelper {
    public static final String TAG = "LiteSelfInfoShowHelper";

    public static void showSelfIntroDialog(LiteAccountActivity activity) {

        // The order decides the dialog: nickname and icon together, then nickname, icon, gender
        // and birth. Only the first flag that holds gets its dialog.
        if (PassportSpUtils.isOpenEditGuide()) {
            if (PassportSpUtils.isNeedNickAndIcon()) {
                LiteEditInfoUINew.show(activity, null);
                PassportLog.d(TAG, "enter LiteEditInfoUINew");

            } else if (PassportSpUtils.isNeedNickname()) {
                LiteSingleNicknameUI.show(activity);

                PassportLog.d(TAG, "enter LiteSingleNicknameUI");

            } else if (PassportSpUtils.isNeedIcon()) {
                LiteSingeAvatarUI.show(activity, null);

                PassportLog.d(TAG, "enter LiteSingeAvatarUI");
            } else if (PassportSpUtils.isNeedGender()) {
                LiteGenderUI.show(activity);

                PassportLog.d(TAG, "enter LiteBirthUI");
            } else if (PassportSpUtils.isNeedBirth()) {
                LiteBirthUI.show(activity);

                PassportLog.d(TAG, "enter LiteBirthUI");
            } else {
                activity.finish();
                PassportLog.d(TAG, "enter default, so finish");
            }
        } else {
            activity.finish();
            PassportLog.d(TAG, "switch is  off, so finish");
        }

    }

    public static void showSelfIntroDialogForPaopao(LiteAccountActivity activity) {
        // The flag is set before any branch, so it stays set even when the method only finishes
        // the activity.
        LoginFlow.get().setSelfInfoGuideFromPaopao(true);

        if (PassportSpUtils.isOpenEditGuide()) {
            // Unlike showSelfIntroDialog, icon is tested before nickname and gender or birth needs
            // are ignored, so such users finish at once.
            if (PassportSpUtils.isNeedNickAndIcon()) {
                LiteEditInfoUINew.show(activity, null);
                PassportLog.d(TAG, "enter LiteEditInfoUINew for paopao");

            } else if (PassportSpUtils.isNeedIcon()) {
                LiteSingeAvatarUI.show(activity, null);

                PassportLog.d(TAG, "enter LiteSingeAvatarUI for paopao");
            } else if (PassportSpUtils.isNeedNickname()) {
                LiteSingleNicknameUI.show(activity);

                PassportLog.d(TAG, "enter LiteSingleNicknameUI for paopao");
            } else {
                finishAndCallback(activity);
            }

        } else {
            finishAndCallback(activity);
        }

    }

    /**
     * Returns true only when the guide is on and a nickname or icon is needed. isNeedNickAndIcon
     * is not consulted, and all three flags are read even when the guide is off.
     */
    public static boolean checkIfNeedGuideSelfInfo() {
        boolean isOpenEditGuide = PassportSpUtils.isOpenEditGuide();
        boolean isNeedNickname = PassportSpUtils.isNeedNickname();
        boolean isNeedIcon = PassportSpUtils.isNeedIcon();
        return isOpenEditGuide && (isNeedNickname || isNeedIcon);
    }

    public static void finishAndCallback(LiteAccountActivity activity) {
        IOnSelfInfoGuideListener listener = LoginFlow.get().getOnSelfInfoGuideListener();
        if (null != listener) {
            // A registered listener is told of success with a null argument before the activity
            // finishes. With no listener the activity still finishes.
            listener.onSuccess(null);
        }
        activity.finish();
        PassportLog.d(TAG, "enter showSelfIntroDialogForPaopao default, so finish");
    }
}
