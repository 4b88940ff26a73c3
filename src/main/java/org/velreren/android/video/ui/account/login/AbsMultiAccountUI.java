/*
 * Lets a login page offer a choice among several accounts before it finishes.
 * isSatisfyMultiAccount either calls the subclass's endLogin at once or shows a loading bar and
 * asks a new MultiAccountPresenter whether to recommend a switch. The answer arrives in
 * popSelectBox, which shows MultiAccountDialog or ends the login. A pick in the dialog comes back
 * through onSwitchLogin, which logs in by uid or sends the error code to phone verification, a
 * dialog or a network toast. The presenter and dialog fields are only set along this path, so the
 * callbacks rely on that order.
 */
package org.velreren.android.video.ui.account.login;

import org.velreren.android.video.ui.account.UiId;
import android.os.Bundle;
import android.view.View;

import com.iqiyi.passportsdk.PL;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.multiaccount.IMultiAccountContract;
import com.iqiyi.passportsdk.multiaccount.MultiAccountPresenter;
import com.iqiyi.passportsdk.multiaccount.MultiAccountResult;
import com.iqiyi.passportsdk.register.RegisterManager;
import com.iqiyi.passportsdk.register.RequestCallback;
import com.iqiyi.passportsdk.utils.PToast;
import com.iqiyi.passportsdk.utils.PassportPingback;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.AccountBaseUIPage;
import org.velreren.android.video.ui.account.dialog.ConfirmDialog;
import app.account.multiaccount.MultiAccountDialog;

public abstract class AbsMultiAccountUI extends AccountBaseUIPage implements IMultiAccountContract.IView {

    /**
     * Null until isSatisfyMultiAccount creates it; popSelectBox passes it on to the dialog.
     */
    private IMultiAccountContract.IPresenter presenter;
    private MultiAccountDialog dialog;

    @Override
    public void popSelectBox(MultiAccountResult response) {
        // Closes the loading bar opened by isSatisfyMultiAccount; a null response or one with
        // isRecommend false ends the login without showing a dialog.
        mActivity.dismissLoadingBar();
        if (response != null && response.isRecommend) {
            dialog = new MultiAccountDialog();
            dialog.setOnCanclClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancelling the dialog ends the login the same way a non-recommended result
                    // does.
                    endLogin();
                }
            });
            dialog.setData(presenter, response, mActivity);
            dialog.show(mActivity.getSupportFragmentManager(), "multiAccount");
        } else {
            endLogin();
        }
    }

    @Override
    public void onSwitchLogin(String code, String msg, String uid) {
        // Relies on popSelectBox having already created the dialog.
        dialog.dismiss();
        // A non-null uid means an account was chosen: it logs in by auth, and on success toasts
        // the chosen account's name (empty if LoginFlow holds none) and closes the activity.
        if (uid != null){
            mActivity.showLoginLoadingBar(mActivity.getString(R.string.psdk_loading_wait));
            presenter.loginbyAuth(uid, new RequestCallback() {
                @Override
                public void onSuccess() {
                    mActivity.dismissLoadingBar();
                    MultiAccountResult.MultiAccount multiAccount = LoginFlow.get().getMultiAccount();
                    String loginClick = String.format(mActivity.getString(R.string.psdk_use_account_login), multiAccount != null ? multiAccount.name : "");
                    PToast.toast(mActivity, loginClick);
                    mActivity.finish();
                }

                @Override
                public void onFailed(String code, String msg) {
                    mActivity.dismissLoadingBar();
                    ConfirmDialog.show(mActivity, msg, code, getRpage());
                }

                @Override
                public void onNetworkError() {
                    mActivity.dismissLoadingBar();
                    PassportPingback.click("psprt_timeout", getRpage());
                    PToast.toast(mActivity, mActivity.getString(R.string.psdk_tips_network_fail_and_try));
                }
            });
        } else if ("P00606".equals(code)){
            // With no uid, code P00606 opens phone verification and prefills the multi-account
            // phone number, or an empty string when there is none.
            RegisterManager.getInstance().setVerifyPhone(4);
            Bundle bundle = new Bundle();
            bundle.putString("phoneNumber", LoginFlow.get().getMultiAccount() != null ? LoginFlow.get().getMultiAccount().phone : "");
            mActivity.replaceUIPage(UiId.VERIFICATION_PHONE_ENTRANCE.ordinal(), true, bundle);
        } else if (msg != null) {
            ConfirmDialog.show(mActivity, msg, code, getRpage());
        } else {
            PassportPingback.click("psprt_timeout", getRpage());
            PToast.toast(mActivity, mActivity.getString(R.string.psdk_tips_network_fail_and_try));
        }
    }

    protected abstract void endLogin();

    /**
     * The multi-account check runs only when the client reports a mainland IP and is not in Taiwan
     * mode; its result arrives later in popSelectBox.
     */
    protected void isSatisfyMultiAccount() {
        if (!PL.client().isMainlandIP() || PL.client().isTaiwanMode()) {
            endLogin();
        } else {
            mActivity.showLoginLoadingBar(getString(R.string.psdk_loading_wait));
            presenter = new MultiAccountPresenter(this);
            presenter.isMultiAccount();
        }
    }
}
