/*
 * Handles the server result of changePhoneNumber for the phone-change fragment. Every outcome
 * first hides the loading bar; success binds the phone through InspectHelper and finishes, while a
 * network error or ordinary failure shows the failure dialog and a secondary-check failure
 * switches the fragment to another view.
 */
package ui.phonechange;

import com.iqiyi.passportsdk.bean.CheckEnvResult;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.register.RequestCallback;
import com.iqiyi.passportsdk.utils.PassportPingback;

import org.velreren.android.video.ui.account.base.PBActivity;

import account.inspection.InspectHelper;
import app.account.ui.AccountFlowHelper;

class PhoneChangeCallback implements RequestCallback {

    final PhoneChangeFragment fragment;
    final PBActivity activity;
    final String phoneNumber;

    PhoneChangeCallback(PhoneChangeFragment phoneChangeFragment, PBActivity accountBaseActivity, String str) {
        fragment = phoneChangeFragment;
        activity = accountBaseActivity;
        phoneNumber = str;
    }

    @Override
    public void onFailed(String code, String msg) {
        activity.dismissLoadingBar();
        PassportPingback.append(fragment.getPingbackRpage(), code);
        AccountFlowHelper.hideKeyboard(activity);
        // P00223: a secondary check is required; its auth type picks the view to show
        if ("P00223".equals(code)) {
            CheckEnvResult checkEnvResult = LoginFlow.get().getSecondaryCheckEnvResult();
            // When a check result exists the method returns here even for auth types other than 10
            // and 3, leaving the current view unchanged with no dialog; with no result it falls
            // through to the failure dialog.
            if (checkEnvResult != null) {
                if (checkEnvResult.getAuth_type() == 10) {
                    fragment.showMdeviceChangeView(phoneNumber);
                } else if (checkEnvResult.getAuth_type() == 3) {
                    fragment.showForbiddenView();
                }
                return;
            }
        }
        fragment.showFailDialog(msg);
    }

    @Override
    public void onNetworkError() {
        activity.dismissLoadingBar();
        // The empty message makes showFailDialog use its default text.
        fragment.showFailDialog("");
    }

    @Override
    public void onSuccess() {
        activity.dismissLoadingBar();
        InspectHelper.bindPhoneAndFinish(activity, "", false);
    }
}
