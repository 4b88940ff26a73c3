/*
 * Maps a response onto a WPassportVerifySmsCodeModel, with code and msg from the top level and
 * token from the nested data object.
 */
package app.pay.parser;

import com.iqiyi.basefinance.parser.PayBaseParser;
import com.iqiyi.finance.security.pay.models.WPassportVerifySmsCodeModel;

import org.json.JSONObject;

public class PassportVerifySmsParser extends PayBaseParser<WPassportVerifySmsCodeModel> {


    @Override
    public WPassportVerifySmsCodeModel parse(JSONObject jsonObject) {
        WPassportVerifySmsCodeModel model = new WPassportVerifySmsCodeModel();

        model.code = readString(jsonObject, "code");
        model.msg = readString(jsonObject, "msg");
        JSONObject dataObj = readObj(jsonObject, "data");
        // When there is no data object, token is never assigned, so callers see the model's
        // initial value.
        if (dataObj != null) {
            model.token = readString(dataObj, "token");
        }
        return model;
    }

}
