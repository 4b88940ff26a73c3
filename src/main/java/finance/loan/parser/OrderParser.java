/*
 * Turns an order response into a WOrderModel holding code, msg and the order_code found under
 * "data".
 */
package finance.loan.parser;

import com.iqiyi.basefinance.parser.PayBaseParser;
import com.iqiyi.pay.finance.models.WOrderModel;

import org.json.JSONObject;

public class OrderParser extends PayBaseParser<WOrderModel> {

    @Override
    public WOrderModel parse(JSONObject jsonObj) {
        WOrderModel response = new WOrderModel();
        response.code = readString(jsonObj, "code");
        response.msg = readString(jsonObj, "msg");

        JSONObject data = readObj(jsonObj, "data");
        if (data != null) {
            // When "data" is absent, orderCode keeps the model's default value.
            response.orderCode = readString(data, "order_code");
        }
        return response;
    }
}
