/*
 * Turns the Boolean reply of a bind or unbind request into UI. True shows a toast and records the
 * new state, false falls back to an SMS code request, and a failure shows a dialog with the
 * server's text or a network toast. The activity and fragment are held strongly until the reply
 * arrives.
 */
package app.account.edit;

import android.app.Activity;
import android.content.DialogInterface;

import com.iqiyi.passportsdk.bean.BindInfo;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.utils.PToast;

import account.security.ui.AccountSafetyFragment;

import passport.ui.dialog.ConfirmDialog;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.PUIPageActivity;

final class BindStateCallback implements ICallback<Boolean> {
    final PUIPageActivity activity;
    final int bindType;
    final int infoId;
    final int targetState;
    final AccountSafetyFragment infoFragment;

    BindStateCallback(PUIPageActivity activity, int bindType, int infoId, int targetState, AccountSafetyFragment infoFragment) {
        this.activity = activity;
        this.bindType = bindType;
        this.infoId = infoId;
        this.targetState = targetState;
        this.infoFragment = infoFragment;
    }

    @Override
    public void onSuccess(Boolean obj) {
        if (activity == null) {
            return;
        }
        activity.dismissLoadingBar();
        // Bind types 18 and 19 get the bind success message; any other type, such as 20 and 21
        // from SmsCodeHelper, gets the unbind one.
        if (obj) {
            PToast.toast(activity, (bindType == 18 || bindType == 19) ? R.string.psdk_phone_my_account_bind_success :
                    R.string.psdk_phone_my_account_unbind_success);
            // A targetState of 50 records the item as bound, and anything else, such as 51, as
            // unbound.
            BindInfo.modifyState(infoId, targetState == 50);
            if (infoFragment != null && infoFragment.isAdded()) {
                infoFragment.refreshBindInfoList();
            }
        } else {
            // False asks for an SMS code with targetState as smsAction and bindType as pageAction.
            // For example, the unbind with state 51 and type 20 requests action 51 for page 20.
            SmsCodeHelper.requestAccountSmsCode(targetState, bindType, activity);
        }
    }

    @Override
    public void onFailed(Object obj) {
        if (activity == null) {
            return;
        }
        activity.dismissLoadingBar();
        if (obj instanceof String) {
            String title = ((bindType == 18 || bindType == 19) ?
                    activity.getString(R.string.psdk_phone_my_account_bind_fail) :
                    activity.getString(R.string.psdk_phone_my_account_unbind_fail));
            String msg = (String) obj;
            ConfirmDialog.showNoticeDialog((Activity) activity, title, msg, (DialogInterface.OnDismissListener) null);
        } else {
            PToast.toast(activity, R.string.psdk_tips_network_fail_and_try);
        }
    }
}
