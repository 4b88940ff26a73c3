/*
 * Reads only the top-level code and msg fields into a WBaseModel and leaves any data object
 * unread.
 */
package app.pay.parser;

import com.iqiyi.basefinance.parser.PayBaseParser;
import com.iqiyi.finance.security.pay.models.WBaseModel;

import org.json.JSONObject;

public class BaseModelParser extends PayBaseParser<WBaseModel> {


    @Override
    public WBaseModel parse(JSONObject object) {
        WBaseModel baseModel = new WBaseModel();
        baseModel.code = readString(object, "code");
        baseModel.msg = readString(object, "msg");
        return baseModel;
    }
}
