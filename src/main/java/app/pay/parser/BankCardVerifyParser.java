/*
 * Maps a bank card verification response onto a WVerifyBankCardModel. Code and msg come from the
 * top level. The display and editability flags, the name and the certificate number come from
 * data, along with one WBankCardModel for each card_list entry.
 */
package app.pay.parser;

import com.iqiyi.basefinance.parser.PayBaseParser;
import com.iqiyi.finance.security.bankcard.models.WBankCardModel;
import com.iqiyi.finance.security.pay.models.WVerifyBankCardModel;

import org.json.JSONArray;
import org.json.JSONObject;

import org.velreren.basecore.utils.ExceptionUtils;

public class BankCardVerifyParser extends PayBaseParser<WVerifyBankCardModel> {


    @Override
    public WVerifyBankCardModel parse(JSONObject jsonObject) {
        WVerifyBankCardModel model = new WVerifyBankCardModel();
        model.code = readString(jsonObject, "code");
        model.msg = readString(jsonObject, "msg");
        JSONObject dataObj = readObj(jsonObject, "data");
        if (dataObj != null) {
            model.card_num_display = readBoolean(dataObj, "card_num_display");
            model.cert_num_editable = readBoolean(dataObj, "cert_num_editable");
            model.real_name_display = readBoolean(dataObj, "real_name_display");
            model.card_cvv2_display = readBoolean(dataObj, "card_cvv2_display");
            model.card_validity_display = readBoolean(dataObj, "card_validity_display");
            model.cert_num_display = readBoolean(dataObj, "cert_num_display");
            model.real_name_editable = readBoolean(dataObj, "real_name_editable");
            model.real_name = readString(dataObj, "real_name");
            model.cert_num = readString(dataObj, "cert_num");

            JSONArray cardArray = readArr(dataObj, "card_list");
            try {
                // A missing or empty card_list leaves model.cards untouched, and only a non-empty
                // array replaces its contents.
                if (cardArray != null && cardArray.length() != 0) {
                    //有了这个条件之后原有的数据会被清除走
                    model.cards.clear();
                    for (int i = 0; i < cardArray.length(); i++) {
                        WBankCardModel cardModel = new WBankCardModel();
                        // The card model parses each array element itself through parasCard.
                        cardModel.parasCard(cardArray.getJSONObject(i));
                        model.cards.add(cardModel);
                    }
                }
            } catch (Exception e) {
                ExceptionUtils.printStackTrace(e);
            }

        }

        return model;
    }

}
