/*
 * Shared base for lite login pages that adds fingerprint helpers and a self-info completion step
 * to BaseLiteFragment. Fingerprint availability comes from the finger SDK. showPage and
 * replacePage both hand off to FingerLoginHelper, and showPage always asks for the register guide.
 */
package com.iqiyi.pui.lite;

import com.iqiyi.passportsdk.login.IOnSelfInfoGuideListener;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.thirdparty.finger.FingerSDKLoginHelper;

import org.velreren.android.video.ui.account.base.PBActivity;

import app.phonelogin.BaseLiteFragment;
import app.login.finger.FingerLoginHelper;

public abstract class LiteLoginBaseFragment extends BaseLiteFragment {

    public boolean isFingerLoginAvailable() {
        return FingerSDKLoginHelper.matchFingerLogin();
    }

    public void showPage(PBActivity activity) {
        showPageWithFlag(activity, true);
    }

    public void replacePage(PBActivity activity) {
        FingerLoginHelper.startFingerGuide(activity, true, true);
    }


    /**
     * Finishes the activity first, then calls the listener registered on LoginFlow, if there is
     * one, with a null result.
     */
    public void completeSelfInfoGuide() {
        finishActivity();
        IOnSelfInfoGuideListener listener = LoginFlow.get().getOnSelfInfoGuideListener();
        if (listener != null) {
            listener.onSuccess(null);
        }
    }

    public void showPageWithFlag(PBActivity activity, boolean showGuide) {
        FingerLoginHelper.guideFingerRegister(activity, showGuide);
    }
}
