/*
 * Shows one of three fragments, chosen by the integer actionId extra. Each fragment is paired with
 * its presenter and given values parsed from a JSON string in the data extra. onCreate reads
 * actionId, defaulting to -1, and dispatchAction picks the screen; any other value leaves the
 * container without a fragment. Each show method parses the JSON inside a try block, so a missing
 * or malformed data extra is logged and no fragment is added. On destroy the activity clears the
 * static listener held by WBankCardJumpUtil.
 */
package com.iqiyi.finance.smallchange.oldsmallchange.activities;

import android.os.Bundle;

import app.log.Logger2;
import com.iqiyi.finance.smallchange.oldsmallchange.presenters.WBalancePayPresenter;
import com.iqiyi.finance.smallchange.oldsmallchange.presenters.WRechargePresenter;
import com.iqiyi.finance.smallchange.oldsmallchange.presenters.WWithdrawPresenter;
import com.iqiyi.finance.smallchange.oldsmallchange.states.WBalancePayState;
import com.iqiyi.finance.smallchange.oldsmallchange.states.WRechargeState;
import com.iqiyi.finance.smallchange.oldsmallchange.states.WWithdrawState;
import com.iqiyi.finance.security.bankcard.utils.WBankCardJumpUtil;
import com.iqiyi.finance.wrapper.utils.WJsonUtils;
import com.iqiyi.finance.wrapper.ui.finish.FinishReceiverActivity;

import org.json.JSONObject;

/**
 * 零钱密码管理界面
 */
public class WBalanceControllerActivity extends FinishReceiverActivity {

    private WRechargeState verifyFragment;
    private WWithdrawState setPwdFragment;
    private int actionId;


    /**
     * Example: actionId 1001 shows the WWithdrawState screen, while 1002 or the -1 default falls
     * through to default and nothing is shown.
     */
    private void dispatchAction() {
        switch (actionId) {
            case 1000:
                showVerifyFragment();
                break;
            case 1001:
                showSetPwdFragment();
                break;
            case 1003:
                showPayFragment();
                break;
            default:
                break;
        }
    }

    /**
     * Case 1003: reads price and subject from the data JSON and passes them, together with the
     * whole raw JSON string, to the pay fragment as the fee, subject and payData arguments.
     */
    private void showPayFragment() {
        String strPayData = getIntent().getStringExtra("data");
        String strPrice;
        String strSubject;
        try {
            // The JSONObject constructor throws on a null or malformed string; the catch below
            // logs it, and no fragment is shown.
            JSONObject mJsonObjAll = new JSONObject(strPayData);
            strPrice = WJsonUtils.readString(mJsonObjAll, "price");
            strSubject = WJsonUtils.readString(mJsonObjAll, "subject");
            WBalancePayState payByBalanceFragment = new WBalancePayState();
            new WBalancePayPresenter(this, payByBalanceFragment);
            Bundle arguments = new Bundle();
            arguments.putString("payData", strPayData);
            arguments.putString("fee", strPrice);
            arguments.putString("subject", strSubject);
            payByBalanceFragment.setArguments(arguments);
            replaceContainerFragmemt(payByBalanceFragment, true, false);
        } catch (Exception e) {
            Logger2.log(e);
        }

    }

    /**
     * Case 1000: takes only is_wallet_pwd_set from the data JSON and passes it to a WRechargeState
     * fragment, which is also kept in verifyFragment.
     */
    private void showVerifyFragment() {
        try {
            String strPayData = getIntent().getStringExtra("data");
            JSONObject mJsonObjAll = new JSONObject(strPayData);
            String is_wallet_pwd_set = WJsonUtils.readString(mJsonObjAll, "is_wallet_pwd_set");

            verifyFragment = new WRechargeState();
            new WRechargePresenter(this, verifyFragment);
            Bundle arguments = new Bundle();
            arguments.putString("is_wallet_pwd_set", is_wallet_pwd_set);
            verifyFragment.setArguments(arguments);
            replaceContainerFragmemt(verifyFragment, true, false);
        } catch (Exception e) {
            Logger2.log(e);
        }
    }

    /**
     * Case 1001: follows the same steps as showVerifyFragment but uses a WWithdrawState fragment
     * with WWithdrawPresenter, stored in setPwdFragment.
     */
    private void showSetPwdFragment() {
        try {
            String strPayData = getIntent().getStringExtra("data");
            JSONObject mJsonObjAll = new JSONObject(strPayData);
            String is_wallet_pwd_set = WJsonUtils.readString(mJsonObjAll, "is_wallet_pwd_set");

            setPwdFragment = new WWithdrawState();
            new WWithdrawPresenter(this, setPwdFragment);
            Bundle arguments = new Bundle();
            arguments.putString("is_wallet_pwd_set", is_wallet_pwd_set);
            setPwdFragment.setArguments(arguments);
            replaceContainerFragmemt(setPwdFragment, true, false);
        } catch (Exception e) {
            Logger2.log(e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before dispatch; an intent without actionId yields -1, which matches no case.
        actionId = getIntent().getIntExtra("actionId", -1);
        dispatchAction();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the pay result listener once this activity is destroyed.
        WBankCardJumpUtil.unsetStaticListener();
    }
}
