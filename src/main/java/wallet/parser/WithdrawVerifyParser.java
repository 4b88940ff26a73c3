/*
 * Maps a withdraw password-check response into a WWithdrawVerifyPwdModel. Detail fields are read
 * only for a success code, and the ret value chooses which ones.
 */
package wallet.parser;

import android.text.TextUtils;

import com.iqiyi.basefinance.parser.PayBaseParser;
import com.iqiyi.finance.smallchange.oldsmallchange.models.WWithdrawVerifyPwdModel;

import org.json.JSONObject;

public class WithdrawVerifyParser extends PayBaseParser<WWithdrawVerifyPwdModel> {
    @Override
    public WWithdrawVerifyPwdModel parse(JSONObject obj) {
        WWithdrawVerifyPwdModel modle = new WWithdrawVerifyPwdModel();
        modle.code = readString(obj, "code");
        modle.msg = readString(obj, "msg");

        JSONObject data = readObj(obj, "data");
        // Fields beyond code and msg are read only when code is exactly "SUC00000" and "data"
        // exists; any other response keeps the defaults.
        if (!TextUtils.isEmpty(modle.code)) {
            if (data != null && modle.code.equals("SUC00000")) {
                modle.ret = readInt(data, "ret");

                // ret 1 fills the order and bank fields, ret 2 fills the SMS fields, and any other
                // value leaves only ret set.
                if (modle.ret == 1) {
                    modle.order_code = readString(data, "order_code");
                    modle.fee = readString(data, "fee");
                    modle.status = readInt(data, "status");
                    modle.bank = readString(data, "bank");
                    modle.bank_card_no = readString(data, "bank_card_no");
                } else if (modle.ret == 2) {
                    modle.mobile = readString(data, "mobile");
                    modle.sms_key = readString(data, "sms_key");
                    modle.sms_template = readString(data, "sms_template");
                }
            }
        }
        return modle;
    }
}
