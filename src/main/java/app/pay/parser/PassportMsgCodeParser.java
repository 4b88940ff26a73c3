/*
 * Maps a response onto a WPassportGetMsgCodeModel, taking code and msg from the top level and
 * needcode from data, where needcode is read as a string rather than a boolean.
 */
package app.pay.parser;

import com.iqiyi.basefinance.parser.PayBaseParser;
import com.iqiyi.finance.security.pay.models.WPassportGetMsgCodeModel;

import org.json.JSONObject;

public class PassportMsgCodeParser extends PayBaseParser<WPassportGetMsgCodeModel> {


    @Override
    public WPassportGetMsgCodeModel parse(JSONObject jsonObject) {
        WPassportGetMsgCodeModel model = new WPassportGetMsgCodeModel();
        model.code = readString(jsonObject, "code");
        model.msg = readString(jsonObject, "msg");
        JSONObject dataObj = readObj(jsonObject, "data");
        // A missing data object leaves needcode at its initial value.
        if (dataObj != null) {
            model.needcode = readString(dataObj, "needcode");
        }
        return model;
    }
}
