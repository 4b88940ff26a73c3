/*
 * Maps a response onto a WVerifyHasBindBankCardModel, taking code and msg from the top level and
 * the hasCards and hasPwd flags from data.
 */
package app.pay.parser;

import com.iqiyi.basefinance.parser.PayBaseParser;
import com.iqiyi.finance.security.pay.models.WVerifyHasBindBankCardModel;

import org.json.JSONObject;

public class HasBindCardParser extends PayBaseParser<WVerifyHasBindBankCardModel> {


    @Override
    public WVerifyHasBindBankCardModel parse(JSONObject jsonObject) {
        WVerifyHasBindBankCardModel model = new WVerifyHasBindBankCardModel();

        model.code = readString(jsonObject, "code");
        model.msg = readString(jsonObject, "msg");
        JSONObject dataObj = readObj(jsonObject, "data");

        // With no data object, hasCards and hasPwd keep the model's initial values.
        if (dataObj != null) {
            model.hasCards = readBoolean(dataObj, "hasCards");
            model.hasPwd = readBoolean(dataObj, "hasPwd");
        }
        return model;
    }
}
