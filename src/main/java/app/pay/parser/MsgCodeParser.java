/*
 * Maps a response onto a WGetMsgCodeModel, reading code and msg at the top level and sms_key from
 * the nested data object.
 */
package app.pay.parser;

import com.iqiyi.basefinance.parser.PayBaseParser;
import com.iqiyi.finance.security.pay.models.WGetMsgCodeModel;

import org.json.JSONObject;

public class MsgCodeParser extends PayBaseParser<WGetMsgCodeModel> {

    @Override
    public WGetMsgCodeModel parse(JSONObject jsonObject) {
        WGetMsgCodeModel model = new WGetMsgCodeModel();
        model.code = readString(jsonObject, "code");
        model.msg = readString(jsonObject, "msg");
        JSONObject dataObj = readObj(jsonObject, "data");
        // Without a data object, sms_key keeps the model's initial value.
        if (dataObj != null) {
            model.sms_key = readString(dataObj, "sms_key");
        }
        return model;
    }

}
