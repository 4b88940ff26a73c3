/*
 * Turns the loan page response into a WLoanModel. The scalar fields come from "data", and the
 * "products" and "banners" arrays are rebuilt into the model's lists. The two private helpers
 * share the same rule: an absent or empty array leaves the existing list untouched. Each element
 * that fails to parse with a JSONException is logged and left out.
 */
package finance.loan.parser;

import com.iqiyi.basefinance.parser.PayBaseParser;
import com.iqiyi.pay.finance.models.WLoanBannerModel;
import com.iqiyi.pay.finance.models.WLoanModel;
import com.iqiyi.pay.finance.models.WLoanProductModel;

import app.log.Logger2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoanParser extends PayBaseParser<WLoanModel> {

    /**
     * The list is cleared only when the array has at least one element. For example, an empty
     * "banners" array keeps the banners the new WLoanModel started with.
     */
    private void parseBanners(WLoanModel model, JSONArray array) {
        if (array != null && array.length() > 0) {
            model.banners.clear();
            for (int i = 0; i < array.length(); i++) {
                WLoanBannerModel bannerModel = new WLoanBannerModel();
                try {
                    // Each element is cast to JSONObject before parsing. A JSONException drops
                    // only that banner, and the loop goes on to the next index.
                    bannerModel.parse((JSONObject) array.get(i));
                    model.banners.add(bannerModel);
                } catch (JSONException e) {
                    Logger2.logException(e);
                }
            }
        }
    }

    /**
     * Same pattern as parseBanners. The list is replaced only for a non-empty array, and a
     * JSONException skips just the failing product.
     */
    private void parseProducts(WLoanModel model, JSONArray array) {
        if (array != null && array.length() > 0) {
            model.products.clear();
            for (int i = 0; i < array.length(); i++) {
                WLoanProductModel productModel = new WLoanProductModel();
                try {
                    productModel.parse((JSONObject) array.get(i));
                    model.products.add(productModel);
                } catch (JSONException e) {
                    Logger2.logException(e);
                }

            }
        }
    }

    @Override
    public WLoanModel parse(JSONObject jsonObj) {
        WLoanModel response = new WLoanModel();

        response.code = readString(jsonObj, "code");
        response.msg = readString(jsonObj, "msg");

        JSONObject data = readObj(jsonObj, "data");
        if (data != null) {
            response.confirmed = readBoolean(data, "confirmed", false);
            response.hasPhone = readBoolean(data, "has_phone", false);
            response.channelId = readString(data, "channel_id");
            response.imageUrl = readString(data, "image_url");
            response.agreementUrl = readString(data, "agreement_url");
            response.agreementName = readString(data, "agreement_name");

            response.promptContent = readString(data, "prompt_content");
            response.promptLink = readString(data, "prompt_link");
            // productSize is read from its own key and not counted from the products array.
            // LoanPageCallback relies on it to decide whether more than one product exists.
            response.hasMultiProduct = readBoolean(data, "has_multi_product");
            response.productSize = readInt(data, "product_size");
            response.helpImage = readString(data, "help_image");
            response.helpLink = readString(data, "help_link");
            response.popupImage = readString(data, "popup_image");
            response.popupText = readString(data, "popup_text");

            response.agreementBtnText = readString(data, "agreement_btn_text");
            // The JSON keys "btn_color" and "btn_desc_color" do not follow the field names, so
            // keep these pairs together when renaming.
            response.agreementBtnColor = readString(data, "btn_color");
            response.argeementBtnTextColor = readString(data, "btn_desc_color");

            // Products are parsed before banners. Each helper writes only its own list, so the
            // order does not change the result.
            parseProducts(response, readArr(data, "products"));
            parseBanners(response, readArr(data, "banners"));
        }
        return response;
    }
}
