/*
 * Bridges the upgrade bank view's events to PlusUpgradeFragment. Key-value selections go to the
 * fragment's handler, card lists are loaded into its bank dialog, and submitted bank or phone
 * details go to its presenter. A bank submission also copies the card fields onto the fragment's
 * own fields before the form check is requested.
 */
package app.pay.withdraw.ui;

import com.iqiyi.finance.smallchange.plus.model.CardData;
import com.iqiyi.finance.smallchange.plus.view.UpgradeBankView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.loan.track.LoanTracker;
import app.payinfo.PayBaseInfoUtils;

class UpgradeBankCallback implements UpgradeBankView.UpgradeBankCallback {
    final PlusUpgradeFragment owner;

    UpgradeBankCallback(PlusUpgradeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCardSelected(String key, String value) {
        PlusUpgradeFragment.handleKeyValue(owner, key, value);
    }

    @Override
    public void onCardListSelected(List<CardData> list, final int index) {
        owner.chooseBankDialog.setBankList(list, index);
        // A new forwarder is set on each list selection, so the dialog's choice or cancel is
        // routed back through this callback to the fragment's bank view.
        owner.chooseBankDialog.setOnChooseBankCallback(new BankDialogForwarder(this));
    }

    @Override
    public void onBankSubmitted(String cardId, String bankCode, String num, String phone, String bankName) {
        // Request parameters for the form check: fixed method and action_type values, the
        // fragment's channel code, the value from PayBaseInfoUtils.getDfp(), and the submitted
        // card fields.
        Map<String, String> map = new HashMap<>();
        map.put("method", "promote");
        map.put("action_type", "1");
        map.put("v_fc", owner.channelCode);
        map.put("device_dfp", PayBaseInfoUtils.getDfp());
        map.put("card_id", cardId);
        map.put("bank_code", bankCode);
        map.put("card_num", num);
        map.put("reg_mobile", phone);
        // The submitted values are stored on the fragment as well as sent, and they are stored
        // before checkForm is called.
        owner.cardId = cardId;
        owner.cardNum = num;
        owner.bankCode = bankCode;
        owner.bankName = bankName;
        owner.regMobile = phone;
        owner.presenter.checkForm(map);
        LoanTracker.trackNewUpdate2Next(owner.channelCode);
    }

    @Override
    public void onPhoneSubmitted(String id, String account) {
        owner.presenter.updateInfo(id, account);
    }
}
