/*
 * Parses the popup-list response into a WResponseLoanDialogModel. It copies code and msg, then
 * turns each object in the data array into a WLoanDialogModel. Each model carries its display,
 * frequency and jump fields, plus a nested BizModel built from biz_data and its biz_params.
 */
package com.iqiyi.pay.finance.parsers;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.iqiyi.basefinance.parser.PayBaseParser;
import com.iqiyi.pay.biz.BizModel;
import com.iqiyi.pay.finance.models.WLoanDialogModel;
import com.iqiyi.pay.finance.models.WResponseLoanDialogModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WLoanDialogParser extends PayBaseParser<WResponseLoanDialogModel> {

    @Nullable
    @Override
    public WResponseLoanDialogModel parse(@NonNull JSONObject jsonObject) {
        WResponseLoanDialogModel response = new WResponseLoanDialogModel();
        List<WLoanDialogModel> data = new ArrayList<>();
        response.setCode(readString(jsonObject, "code"));
        response.setMsg(readString(jsonObject,"msg"));
        // The list is attached before it is filled, so the response shares it; a missing data
        // array leaves an empty list, never null.
        response.setData(data);
        JSONArray jsonData = readArr(jsonObject, "data");
        if(jsonData != null) {
            for (int i = 0;i < jsonData.length();i++){
                // Items that are not readable objects are skipped, so the result can be shorter
                // than the array.
                JSONObject item = readObj(jsonData,i);
                if(item != null) {
                    WLoanDialogModel model = new WLoanDialogModel();
                    model.setPopupType(readString(item, "popup_type"));
                    model.setPopupId(readString(item, "popup_id"));
                    model.setImageUrl(readString(item, "image_url"));
                    model.setButtonDesc(readString(item, "button_desc"));
                    model.setFreqType(readString(item, "freq_type"));
                    model.setFreqValue(readString(item, "freq_value"));
                    model.setType(readString(item, "type"));
                    model.setJumpUrl(readString(item, "jump_url"));


                    // A BizModel is built for every item whatever its jump type, so bizData is
                    // never null on parsed popups even when type is h5 or close.
                    BizModel bizModel = new BizModel();
                    JSONObject bizData = readObj(item, "biz_data");
                    bizModel.setBizId(readString(bizData,"biz_id"));
                    bizModel.setBizPlugin(readString(bizData,"biz_plugin"));
                    // biz_params is an object nested inside biz_data that holds the sub id,
                    // params, dynamic params, extend params and statistics strings.
                    JSONObject bizParams = readObj(bizData,"biz_params");
                    BizModel.BizParamsModel bizParamsModel = new BizModel.BizParamsModel();
                    bizParamsModel.setBizSubId(readString(bizParams,"biz_sub_id"));
                    bizParamsModel.setBizParams(readString(bizParams,"biz_params"));
                    bizParamsModel.setBizDynamicParams(readString(bizParams,"biz_dynamic_params"));
                    bizParamsModel.setBizExtendParams(readString(bizParams,"biz_extend_params"));
                    bizParamsModel.setBizStatistics(readString(bizParams,"biz_statistics"));
                    bizModel.setBizParamsModel(bizParamsModel);
                    model.setBizData(bizModel);
                    // Items keep the array's order; duplicates by popupId are not merged.
                    data.add(model);
                }
            }
        }
        return response;
    }
}
