/*
 * Multi-account view that shows an account-choice dialog after login, or ends the flow when there
 * is nothing to recommend. popSelectBox hides the loading bar, then either cancels or opens the
 * dialog and creates a handler for switch results. onSwitchLogin uses that handler, so it needs a
 * prior popSelectBox that showed a dialog. Cancelling, whether from the result or from dialog
 * dismissal, offers finger-login guidance and finishes the activity if it is not already
 * finishing.
 */
package com.iqiyi.pui.lite.multiaccount;

import android.app.Activity;

import com.iqiyi.passportsdk.multiaccount.IMultiAccountContract;
import com.iqiyi.passportsdk.multiaccount.MultiAccountResult;

import app.login.finger.FingerLoginHelper;
import app.account.multiaccount.MultiAccountDialog;
import app.account.multiaccount.MultiAccountHandler;

import org.velreren.android.video.ui.account.base.PBActivity;

public class MultiAccountView implements IMultiAccountContract.IView {

    private PBActivity activity;
    private MultiAccountDialog dialog;
    /**
     * Assigned only in popSelectBox when a dialog is shown; it stays null until then.
     */
    private MultiAccountHandler handler;

    public MultiAccountView(PBActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSwitchLogin(String uid, String authcookie, String phone) {
        handler.handleSwitchReturn(uid, authcookie, phone);
    }

    @Override
    public void popSelectBox(MultiAccountResult result) {
        activity.dismissLoadingBar();

        if (result == null || !result.isRecommend) {
            onCancel();
            return;
        }

        dialog = new MultiAccountDialog();
        dialog.setDismissCallback(new CancelClickListener(this));
        dialog.setData(activity.getMultiAccountPresenter(), result);
        dialog.show(activity.getSupportFragmentManager(), "multiAccount");

        handler = new MultiAccountHandler(activity, activity.getMultiAccountPresenter(), "");
    }

    final void onCancel() {
        FingerLoginHelper.guideFingerAfterLogin((Activity) activity, false);
        closeActivity(activity);
    }

    private void closeActivity(PBActivity activity) {
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

}
