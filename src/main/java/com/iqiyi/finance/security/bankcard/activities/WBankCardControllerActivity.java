/*
 * Routes a bank-card request to one of two pages based on the "actionId" extra. 1001 opens the
 * card-number verification page for an order, 1002 opens the unbind page for one card, and any
 * other value, including the default -1 when the extra is absent, shows a parameter-error toast.
 * Both pages read a JSON string from the "data" extra, copy selected fields into fragment
 * arguments, pair the fragment with a new presenter and place it in the container. A new intent
 * replaces the current one and re-dispatches, and destroying the activity clears the shared pay
 * listener and the keyboard resources.
 */
package com.iqiyi.finance.security.bankcard.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.iqiyi.finance.wrapper.ui.finish.FinishReceiverActivity;
import com.iqiyi.finance.wrapper.utils.keyboard.WCustomKeyBoardUtils;

import com.iqiyi.finance.security.bankcard.presenters.WUnbindBankCardPresenter;
import com.iqiyi.finance.security.bankcard.presenters.WVerifyBankCardNumPresenter;
import com.iqiyi.finance.security.bankcard.states.WUnbindBankCardState;
import com.iqiyi.finance.security.bankcard.states.WVerifyBankCardNumState;
import com.iqiyi.finance.security.bankcard.utils.WBankCardJumpUtil;
import com.iqiyi.finance.wrapper.utils.WJsonUtils;
import app.log.Logger2;
import app.toast.ToastUtils2;
import app.ui.ids.StringIds;

import org.json.JSONObject;

public class WBankCardControllerActivity extends FinishReceiverActivity {

    /**
     * Set from the current intent before each dispatch; dispatchAction reads only this field.
     */
    private int actionId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actionId = getIntent().getIntExtra("actionId", -1);
        dispatchAction();
    }

    private void dispatchAction() {
        switch (actionId) {
            case 1001:
                showOrderPayFragment();
                break;
            case 1002:
                showBankCardDetailFragment();
                break;
            default:
                ToastUtils2.showResToast(this, StringIds.p_w_req_param_error);
                break;
        }
    }

    private void showOrderPayFragment() {
        try {
            Intent intent = getIntent();
            String stdDataString = intent.getStringExtra("data");
            // A missing or malformed data string throws here; the catch logs it and no page is
            // shown.
            JSONObject stdData = new JSONObject(stdDataString);
            String order_code = WJsonUtils.readString(stdData, "order_code");
            String fromPage = WJsonUtils.readString(stdData, "fromPage");
            Bundle bundle = new Bundle();
            bundle.putString("order_code", order_code);
            bundle.putString("fromPage", fromPage);
            // Example: fromPage absent or "from_bank_card_pay" gives contract "0"; any other
            // value, such as "x", gives "1".
            if (TextUtils.isEmpty(fromPage) || "from_bank_card_pay".equals(fromPage)) {
                bundle.putString("contract", "0");
            } else {
                bundle.putString("contract", "1");
            }
            WVerifyBankCardNumState fragment = new WVerifyBankCardNumState();

            // The presenter is built with the fragment and not stored, so the activity keeps no
            // reference to it.
            new WVerifyBankCardNumPresenter(this, fragment);
            fragment.setArguments(bundle);

            replaceContainerFragmemt(fragment, true, false);
        } catch (Exception e) {
            Logger2.logException(e);
        }
    }

    private void showBankCardDetailFragment() {
        try {
            Intent intent = getIntent();
            String stdDataString = intent.getStringExtra("data");
            JSONObject stdData = new JSONObject(stdDataString);
            String bank_code = WJsonUtils.readString(stdData, "bank_code");
            String bank_name = WJsonUtils.readString(stdData, "bank_name");
            String card_id = WJsonUtils.readString(stdData, "card_id");
            String card_type = WJsonUtils.readString(stdData, "card_type");
            String bank_icon = WJsonUtils.readString(stdData, "bank_icon");
            String pay_type = WJsonUtils.readString(stdData, "pay_type");
            String card_num_last = WJsonUtils.readString(stdData, "card_num_last");
            String is_wallet_pwd_set = WJsonUtils.readString(stdData, "is_wallet_pwd_set");
            WUnbindBankCardState fragment = new WUnbindBankCardState();
            new WUnbindBankCardPresenter(this, fragment);
            Bundle bun = new Bundle();
            bun.putString("bank_code", bank_code);
            bun.putString("bank_name", bank_name);
            bun.putString("card_id", card_id);
            bun.putString("card_type", card_type);
            bun.putString("bank_icon", bank_icon);
            bun.putString("pay_type", pay_type);
            bun.putString("card_num_last", card_num_last);
            // The JSON key is_wallet_pwd_set is passed on under the fragment key "isSetPwd".
            bun.putString("isSetPwd", is_wallet_pwd_set);
            fragment.setArguments(bun);
            replaceContainerFragmemt(fragment, true, false);
        } catch (Exception e) {
            Logger2.logException(e);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent first makes getIntent in both page builders read the new
        // extras; without it the old data would be shown again.
        setIntent(intent);
        actionId = getIntent().getIntExtra("actionId", -1);
        dispatchAction();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the pay result listener and releases the keyboard when the activity goes away.
        WBankCardJumpUtil.unsetStaticListener();
        WCustomKeyBoardUtils.releaseResource();
    }
}
