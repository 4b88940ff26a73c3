/*
 * Parses the loan page response into a WLoanModel. It reads code and msg, then many flat display
 * fields under data. It then rebuilds the products and banners lists from their arrays through
 * each element's own parse method. When data is absent, only code and msg are set.
 */
package com.iqiyi.pay.finance.parsers;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.iqiyi.basefinance.log.DbLog;
import com.iqiyi.basefinance.parser.PayBaseParser;
import com.iqiyi.pay.finance.models.WLoanBannerModel;
import com.iqiyi.pay.finance.models.WLoanModel;
import com.iqiyi.pay.finance.models.WLoanProductModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WLoanParser extends PayBaseParser<WLoanModel> {

    @Nullable
    @Override
    public WLoanModel parse(@NonNull JSONObject jsonObject) {
        WLoanModel model = new WLoanModel();

        model.code = readString(jsonObject, "code");
        model.msg = readString(jsonObject, "msg");
        JSONObject jsonData = readObj(jsonObject, "data");
        if (jsonData != null) {
            // Missing confirmed or has_phone values fall back to false explicitly, unlike
            // has_multi_product and product_size, which use the base parser's default readers.
            model.confirmed = readBoolean(jsonData, "confirmed", false);
            model.hasPhone = readBoolean(jsonData, "has_phone", false);
            model.channelId = readString(jsonData, "channel_id");
            model.imageUrl = readString(jsonData, "image_url");
            model.agreementUrl = readString(jsonData, "agreement_url");
            model.agreementName = readString(jsonData, "agreement_name");
            model.promptContent = readString(jsonData, "prompt_content");
            model.promptLink = readString(jsonData, "prompt_link");
            model.hasMultiProduct = readBoolean(jsonData, "has_multi_product");
            model.productSize = readInt(jsonData, "product_size");
            model.helpImage = readString(jsonData, "help_image");
            model.helpLink = readString(jsonData, "help_link");
            model.popupImage = readString(jsonData, "popup_image");
            model.popupText = readString(jsonData, "popup_text");
            model.agreementBtnText = readString(jsonData, "agreement_btn_text");
            // The JSON keys btn_color and btn_desc_color feed agreementBtnColor and
            // argeementBtnTextColor, so a name search by JSON key will not find these fields.
            model.agreementBtnColor = readString(jsonData, "btn_color");
            model.argeementBtnTextColor = readString(jsonData , "btn_desc_color");
            JSONArray jsonProductList = readArr(jsonData, "products");
            parseProducts(model, jsonProductList);

            JSONArray jsonBannerList = readArr(jsonData, "banners");
            parseBanners(model, jsonBannerList);
        }
        return model;
    }

    private void parseProducts(WLoanModel model, JSONArray jsonProductList) {
        // The list is cleared only when the array has elements, so a missing or empty products
        // array leaves whatever products the model already held.
        if (null != jsonProductList && jsonProductList.length() > 0) {
            model.products.clear();
            for(int index = 0; index < jsonProductList.length(); index++) {
                WLoanProductModel product = new WLoanProductModel();
                try {
                    // When reading an element throws JSONException, the error is logged and only
                    // that product is skipped, so one bad entry does not drop the rest.
                    product.parse((JSONObject) jsonProductList.get(index));
                    model.products.add(product);
                } catch (JSONException e) {
                    DbLog.e(e);
                }
            }
        }
    }

    private void parseBanners(WLoanModel model, JSONArray jsonBannerList) {
        if (null != jsonBannerList && jsonBannerList.length() > 0) {
            // Follows the same rules as parseProducts: clear only on a non-empty array, and log
            // and skip elements whose read fails.
            model.banners.clear();
            for(int index = 0; index < jsonBannerList.length(); index++) {
                WLoanBannerModel banner = new WLoanBannerModel();
                try {
                    banner.parse((JSONObject) jsonBannerList.get(index));
                    model.banners.add(banner);
                } catch (JSONException e) {
                    DbLog.e(e);
                }
            }
        }
    }
}
