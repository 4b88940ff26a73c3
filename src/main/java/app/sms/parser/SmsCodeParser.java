/*
 * Turns the JSON response to an SMS-code send into a WGetSmsCodeModel. The top-level "code" and
 * "msg" are always read. "uid" and "sms_key" are read only when a nested "data" object is present;
 * otherwise they keep the model's defaults.
 */
package app.sms.parser;

import com.iqiyi.basefinance.parser.PayBaseParser;
import com.iqiyi.finance.wrapper.common.models.WGetSmsCodeModel;

import org.json.JSONObject;

public class SmsCodeParser extends PayBaseParser<WGetSmsCodeModel> {
    @Override
    public WGetSmsCodeModel parse(JSONObject json) {
        WGetSmsCodeModel model = new WGetSmsCodeModel();
        model.code = readString(json, "code");
        model.msg = readString(json, "msg");
        JSONObject data = readObj(json, "data");
        if (data != null) {
            model.uid = readString(data, "uid");
            model.sms_key = readString(data, "sms_key");
        }
        return model;
    }
}
