/*
 * Maps a customer fee-prediction response into a GetCustomerPredictModel. code and msg come from
 * the top level; the two fee amounts (as longs), a detail title and a detail string list come from
 * data. The fee fields are filled only when data is present.
 */
package plus.home.parser;

import com.iqiyi.basefinance.parser.PayBaseParser;
import com.iqiyi.finance.smallchange.plus.model.GetCustomerPredictModel;

import org.json.JSONObject;

public class CustomerPredictParser extends PayBaseParser<GetCustomerPredictModel> {
    @Override
    public GetCustomerPredictModel parse(JSONObject json) {

        GetCustomerPredictModel model = new GetCustomerPredictModel();
        model.code = readString(json, "code");
        model.msg = readString(json, "msg");
        JSONObject data = readObj(json, "data");
        if (data != null) {
            model.predictFee = readLong(data, "predictFee");
            model.predictTotalFee = readLong(data, "predictTotalFee");
            model.predictDetailTitle = readString(data, "predictDetailTitle");
            model.predictDetailList = parseArrayToListString(data, "predictDetailList");
        }
        return model;
    }
}
