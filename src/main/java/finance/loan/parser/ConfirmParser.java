/*
 * Turns a confirm response into a WConfirmModel. It copies the code and msg, then the flags and
 * product found under "data".
 */
package finance.loan.parser;

import com.iqiyi.basefinance.parser.PayBaseParser;
import com.iqiyi.pay.finance.models.WConfirmModel;
import com.iqiyi.pay.finance.models.WLoanProductModel;

import org.json.JSONObject;

public class ConfirmParser extends PayBaseParser<WConfirmModel> {

    @Override
    public WConfirmModel parse(JSONObject jsonObj) {
        WConfirmModel response = new WConfirmModel();
        response.code = readString(jsonObj, "code");
        response.msg = readString(jsonObj, "msg");

        JSONObject data = readObj(jsonObj, "data");
        if (data != null) {
            // Both flags default to false when the key is absent. When "data" itself is missing,
            // the model's own field defaults stay in place.
            response.confirmed = readBoolean(data, "confirmed", false);
            response.hasPhone = readBoolean(data, "has_phone", false);

            JSONObject curObj = readObj(data, "product");
            if (curObj != null) {
                // The product JSON is parsed into the product instance the response already holds;
                // no new model is made here.
                WLoanProductModel model = response.product;
                model.parse(curObj);
            }
        }
        return response;
    }
}
