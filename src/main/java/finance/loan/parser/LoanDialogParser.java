/*
 * Turns a popup-list response into a WResponseLoanDialogModel holding one LoanDialogModel per
 * object in the "data" array. Each entry also gets a BizModel and a nested params model read from
 * biz_data and biz_data.biz_params.
 */
package finance.loan.parser;

import app.finance.route.BizModel;

import com.iqiyi.basefinance.parser.PayBaseParser;
import com.iqiyi.pay.finance.models.LoanDialogModel;
import com.iqiyi.pay.finance.models.WResponseLoanDialogModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoanDialogParser extends PayBaseParser<WResponseLoanDialogModel> {

    @Override
    public WResponseLoanDialogModel parse(JSONObject response) {


        WResponseLoanDialogModel model = new WResponseLoanDialogModel();
        List<LoanDialogModel> list = new ArrayList<>();

        model.setCode(readString(response, "code"));
        model.setMsg(readString(response, "msg"));
        // The list is attached before it is filled. Callers therefore always get a non-null list,
        // even when the response has no "data" array.
        model.setData(list);

        JSONArray array = readArr(response, "data");
        // With no "data" array, the model returns with code and msg set and an empty list.
        if (array == null) {
            return model;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = readObj(array, i);
            // Array slots that are not readable objects are skipped, so the list can be shorter
            // than the array. Surviving entries keep server order, which PopupCallback depends on
            // when it takes the first one.
            if (json != null) {
                LoanDialogModel data = new LoanDialogModel();
                data.setPopupType(readString(json, "popup_type"));
                data.setPopupId(readString(json, "popup_id"));
                data.setImageUrl(readString(json, "image_url"));
                data.setButtonDesc(readString(json, "button_desc"));
                data.setFreqType(readString(json, "freq_type"));
                data.setFreqValue(readString(json, "freq_value"));
                data.setType(readString(json, "type"));
                data.setJumpUrl(readString(json, "jump_url"));

                JSONObject bizData = readObj(json, "biz_data");
                // A BizModel and a BizParamsModel are built for every entry, even when biz_data or
                // biz_params is absent. Their fields then hold whatever readString gives for a
                // missing object.
                BizModel bizDataModel = new BizModel();
                bizDataModel.setBizId(readString(bizData, "biz_id"));
                bizDataModel.setBizPlugin(readString(bizData, "biz_plugin"));

                JSONObject bizParams = readObj(bizData, "biz_params");
                BizModel.BizParamsModel bizParamsModel = new BizModel.BizParamsModel();
                bizParamsModel.setSubId(readString(bizParams, "biz_sub_id"));
                bizParamsModel.setBizParams(readString(bizParams, "biz_params"));
                bizParamsModel.setDynamicParams(readString(bizParams, "biz_dynamic_params"));
                bizParamsModel.setExtendParams(readString(bizParams, "biz_extend_params"));
                bizParamsModel.setStatistics(readString(bizParams, "biz_statistics"));

                bizDataModel.setBizParamsModel(bizParamsModel);
                data.setBizData(bizDataModel);
                list.add(data);
            }
        }
        return model;
    }

}
