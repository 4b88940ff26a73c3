/*
 * Maps an auth response into an AuthInfo. code and msg come from the top level, and the status,
 * SMS and OCR fields come from the nested data object. When data is missing, those fields keep
 * their AuthInfo defaults. optInt yields 0 for an absent or non-numeric auth_status or
 * sign_status.
 */
package plus.home.parser;

import com.iqiyi.basefinance.parser.PayBaseParser;
import com.iqiyi.finance.smallchange.plus.model.AuthInfo;

import org.json.JSONObject;

public class AuthInfoParser extends PayBaseParser<AuthInfo> {

    @Override
    public AuthInfo parse(JSONObject json) {
        AuthInfo model = new AuthInfo();
        model.code = json.optString("code", "");
        model.msg = json.optString("msg", "");
        JSONObject dataJson = json.optJSONObject("data");
        if (dataJson != null) {
            model.auth_status = dataJson.optInt("auth_status");
            model.description = dataJson.optString("description", "");
            model.errorItem = dataJson.optString("errorItem");
            model.sign_status = dataJson.optInt("sign_status");
            model.sms_key = dataJson.optString("sms_key", "");
            model.sms_trade_no = dataJson.optString("sms_trade_no", "");
            model.reg_mobile = dataJson.optString("reg_mobile");
            model.forwardOcrComment = dataJson.optString("forwardOcrComment");
        }

        return model;
    }
}
