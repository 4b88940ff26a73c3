/*
 * Maps a response onto a WVerifyMsgCodeModel, reading code and msg at the top level and
 * phone_token from data.
 */
package app.pay.parser;

import com.iqiyi.basefinance.parser.PayBaseParser;
import com.iqiyi.finance.security.pay.models.WVerifyMsgCodeModel;

import org.json.JSONObject;

public class VerifyMsgCodeParser extends PayBaseParser<WVerifyMsgCodeModel> {


    @Override
    public WVerifyMsgCodeModel parse(JSONObject jsonObject) {
        WVerifyMsgCodeModel model = new WVerifyMsgCodeModel();
        model.code = readString(jsonObject, "code");
        model.msg = readString(jsonObject, "msg");
        JSONObject dataObj = readObj(jsonObject, "data");
        // Only a present data object sets phone_token; otherwise it keeps its initial value.
        if (dataObj != null) {
            model.phone_token = readString(dataObj, "phone_token");
        }
        return model;
    }

}
