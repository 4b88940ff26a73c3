/*
 * Reads the requested password action from the launching intent, stores it in PwdActionIdUtil,
 * then opens the first page of that flow with its presenter built around it. An action other than
 * 1000, 1001 or 1002 shows a parameter-error toast and closes the activity. When the activity is
 * destroyed, the set-password listener held by WPwdJumpUtil is unregistered.
 */
package com.iqiyi.finance.security.pay.activities;

import android.os.Bundle;

import com.iqiyi.finance.security.pay.presenters.WResetPwdPresenter;
import com.iqiyi.finance.security.pay.presenters.WVerifyPhonePresenter;
import com.iqiyi.finance.security.pay.states.WResetPwdState;
import com.iqiyi.finance.security.pay.states.WVerifyPhoneState;
import com.iqiyi.finance.security.pay.utils.PwdActionIdUtil;
import com.iqiyi.finance.security.pay.utils.WPwdJumpUtil;
import com.iqiyi.finance.wrapper.ui.finish.FinishReceiverActivity;

import app.toast.ToastUtils2;
import app.ui.ids.StringIds;

/**
 * The pay password pages, chosen by the "actionId" extra (WPwdConstants): 1000 sets a password and
 * 1002 resets a forgotten one, both starting with the phone check; 1001 modifies it, starting with
 * the old password. The states read the action from PwdActionIdUtil.
 */
public class WPayPwdControllerActivity extends FinishReceiverActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the extra is missing, the value is -1, which falls through to the default branch.
        int actionId = getIntent().getIntExtra("actionId", -1);
        // This is stored before any state is built, so the action is already in place when a state
        // reads it.
        PwdActionIdUtil.setActionId(actionId);
        switch (actionId) {
            case 1000:
            case 1002:
                WVerifyPhoneState verifyPhoneState = new WVerifyPhoneState();
                // The presenter is not kept in a field; it is built with the state before the
                // state is shown.
                new WVerifyPhonePresenter(this, verifyPhoneState);
                Bundle args = new Bundle();
                args.putString("from", getIntent().getStringExtra("from"));
                // If the caller sent no "from_for_title", the page gets -1.
                args.putInt("PWD_FROM", getIntent().getIntExtra("from_for_title", -1));
                verifyPhoneState.setArguments(args);
                replaceContainerFragmemt(verifyPhoneState, true, false);
                break;
            case 1001:
                WResetPwdState resetPwdState = new WResetPwdState();
                new WResetPwdPresenter(this, resetPwdState);
                replaceContainerFragmemt(resetPwdState, true, false);
                break;
            default:
                ToastUtils2.showResToast(this, StringIds.p_w_req_param_error);
                // The activity closes right after the toast, so no page is ever shown for an
                // unknown action.
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This runs after super.onDestroy(), on every exit path, including the finish() in the
        // default branch.
        WPwdJumpUtil.unRegisterSetPwdListener();
    }
}
