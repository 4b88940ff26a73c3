/*
 * Hosts the bank-card payment page. The "actionId" extra picks the setup: 1015 builds a quick-pay
 * page with fixed arguments, and any other value builds the page from the "data" JSON extra plus
 * an optional "extraData" card. A failure while building from the intent reports result 0 to the
 * shared pay result listener and closes the activity. Back presses first dismiss the keyboard,
 * then pop pages, reporting result 0 and closing when the last page goes; destroying the activity
 * clears the password callback and the pay listener.
 */
package com.iqiyi.finance.security.bankcard.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.iqiyi.finance.security.bankcard.models.WBankCardModel;
import com.iqiyi.finance.wrapper.ui.finish.FinishReceiverActivity;
import com.iqiyi.finance.wrapper.utils.keyboard.WCustomKeyBoardUtils;

import com.iqiyi.finance.security.bankcard.presenters.WBankCardPayPresenter;
import com.iqiyi.finance.security.bankcard.states.WBankCardPayState;
import com.iqiyi.finance.security.bankcard.utils.WBankCardJumpUtil;
import app.input.ActivityUtils;
import com.iqiyi.finance.wrapper.utils.WJsonUtils;
import app.log.Logger2;
import pay.pwd.util.PayPwdLauncher;
import app.ui.ids.LayoutIds;

import org.json.JSONArray;
import org.json.JSONObject;

public class WBankCardPayActivity extends FinishReceiverActivity {
    private int actionId;

    /**
     * Set by whichever builder runs; it holds the same fragment that is passed to the container.
     */
    private WBankCardPayState payFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.p_base_trans_maincontainer);
        actionId = getIntent().getIntExtra("actionId", -1);
        if (actionId == 1015) {
            showQuickPay();
        } else {
            showPayFromIntent();
        }
    }

    private void showPayFromIntent() {
        try {
            Intent intent = getIntent();
            String stdDataString = intent.getStringExtra("data");
            JSONObject stdData = new JSONObject(stdDataString);
            String order_code = WJsonUtils.readString(stdData, "order_code");
            String isSetPwd = WJsonUtils.readString(stdData, "is_wallet_pwd_set");
            String partner = WJsonUtils.readString(stdData, "partner");

            // extraData is a separate top-level extra, not a field of the data JSON.
            String extraData = getIntent().getStringExtra("extraData");
            boolean canCardSwitch;
            WBankCardModel card = new WBankCardModel();
            if (!TextUtils.isEmpty(extraData)) {
                // 使用传入的卡信息，不可切换卡
                canCardSwitch = false;
                // getString and getBoolean are strict, so any missing card field throws and the
                // pay page is not shown; the error is logged and the activity finishes.
                JSONObject jsonObject = new JSONObject(extraData);
                card.card_id = jsonObject.getString("card_id");
                card.bank_name = jsonObject.getString("bank_name");
                card.bank_code = jsonObject.getString("bank_code");
                card.card_num_last = jsonObject.getString("card_num_last");
                card.card_type = jsonObject.getString("card_type");
                card.secondCheckIdentity = jsonObject.getBoolean("secondCheckIdentity");
                card.cardValidityDisplay = jsonObject.getBoolean("cardValidityDisplay");
                card.cardCvv2Display = jsonObject.getBoolean("cardCvv2Display");
            } else {
                // 取卡列表中的第一张卡，可切换卡
                canCardSwitch = true;
                JSONArray jsonArray = WJsonUtils.readArr(stdData, "cards");
                // Example: cards [A, B] shows card A with switching enabled; an empty array throws
                // here and takes the failure path below.
                JSONObject jsonObject = jsonArray.getJSONObject(0);
                card.parasCard(jsonObject);
            }

            payFragment = new WBankCardPayState();
            new WBankCardPayPresenter(this, payFragment);
            Bundle bundle = new Bundle();
            bundle.putBoolean("canCardSwitch", canCardSwitch);
            bundle.putString("order_code", order_code);
            bundle.putString("isSetPwd", isSetPwd);
            bundle.putString("partner", partner);
            bundle.putString("card_id", card.card_id);
            bundle.putString("bank_name", card.bank_name);
            bundle.putString("bank_code", card.bank_code);
            bundle.putString("card_num_last", card.card_num_last);
            bundle.putString("card_type", card.card_type);
            bundle.putBoolean("secondCheckIdentity", card.secondCheckIdentity);
            bundle.putBoolean("cardValidityDisplay", card.cardValidityDisplay);
            bundle.putBoolean("cardCvv2Display", card.cardCvv2Display);

            payFragment.setArguments(bundle);

            replaceContainerFragmemt(payFragment, true, false);
        } catch (Exception e) {
            Logger2.logException(e);
            // The listener is static and may be unset, hence the null check; when it is set, the
            // caller receives result 0 with no data and the activity closes without showing a
            // page.
            if (WBankCardJumpUtil.iPayResultListener != null) {
                WBankCardJumpUtil.iPayResultListener.onResult(0, null);
            }
            finish();
        }
    }

    private void showQuickPay() {
        try {
            // Quick pay carries no order code or card fields: it locks the card, sets the password
            // flag to "0", turns all three identity and card-display flags off, and marks the
            // fragment with "fromplus".
            payFragment = new WBankCardPayState();
            new WBankCardPayPresenter(this, payFragment);
            Bundle bundle = new Bundle();
            bundle.putBoolean("canCardSwitch", false);
            bundle.putString("isSetPwd", "0");
            bundle.putBoolean("secondCheckIdentity", false);
            bundle.putBoolean("cardValidityDisplay", false);
            bundle.putBoolean("cardCvv2Display", false);
            bundle.putBoolean("fromplus", true);
            payFragment.setArguments(bundle);

            replaceContainerFragmemt(payFragment, true, false);
        } catch (Exception e) {
            Logger2.logException(e);
        }
    }


    @Override
    public void goBack() {
        try {
            // When the keyboard utility reports true, the back press ends there and the page
            // stays.
            if (WCustomKeyBoardUtils.dismissKeyBoard()) {
                return;
            } else if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
                getSupportFragmentManager().popBackStack();
                if (WBankCardJumpUtil.iPayResultListener != null) {
                    WBankCardJumpUtil.iPayResultListener.onResult(0, null);
                }
                ActivityUtils.finishDelayed(this, 500);
            } else {
                getSupportFragmentManager().popBackStack();
            }
        } catch (Exception e) {
            Logger2.logException(e);
            // Any error during back handling finishes the activity at once.
            super.finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the password launcher callback and the pay result listener when the activity is destroyed.
        PayPwdLauncher.clearCallback();
        WBankCardJumpUtil.unsetStaticListener();
    }

}
