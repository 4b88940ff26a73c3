/*
 * Maps the plus home response into a PlusHomeModel. parse reads code and msg, then, if data is
 * present, the page flags and five optional sections: the not-logged-in view, the wallet view, the
 * qiyi wallet view, a popup list and bonus data. Each section becomes its own sub-model, or null
 * when its key is missing. Every array inside is walked element by element, and null results are
 * skipped. parseProduct, parseQiyiProduct and parseIdCardProtocol each turn one array element into
 * an item and return null for a null input. The parser keeps no fields of its own, so each call
 * builds a fresh model.
 */
package plus.home.parser;

import com.iqiyi.basefinance.parser.PayBaseParser;
import com.iqiyi.commonbusiness.idcard.model.UploadIDCardProtocolModel;
import com.iqiyi.finance.smallchange.plus.model.BasePlusHomeWalletModel;
import com.iqiyi.finance.smallchange.plus.model.PlusHomeModel;
import com.iqiyi.finance.smallchange.plus.model.PlusHomeNotLoginModel;
import com.iqiyi.finance.smallchange.plus.model.PlusHomeQiyiWalletModel;
import com.iqiyi.finance.smallchange.plus.model.PlusHomeWalletModel;
import com.iqiyi.pay.finance.models.LoanDialogModel;

import app.finance.route.BizModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlusHomeParser extends PayBaseParser<PlusHomeModel> {

    /**
     * Turns one ocrProtocol entry into an UploadIDCardProtocolModel, or returns null for a null
     * object so the loop drops it. checked is kept as a string, not a boolean.
     */
    public UploadIDCardProtocolModel parseIdCardProtocol(JSONObject json) {
        if (json == null) return null;
        UploadIDCardProtocolModel item = new UploadIDCardProtocolModel();
        item.protocolName = readString(json, "protocolName");
        item.protocolUrl = readString(json, "protocolUrl");
        item.checked = readString(json, "checked");
        return item;
    }

    /**
     * Product parser for the notLogin and wallet sections. These carry an icon, title, description
     * and the sub-title and sub-description pair.
     */
    public BasePlusHomeWalletModel.Product parseProduct(JSONObject json) {
        if (json == null) return null;
        BasePlusHomeWalletModel.Product product = new BasePlusHomeWalletModel.Product();
        product.productIcon = readString(json, "productIcon");
        product.productTitle = readString(json, "productTitle");
        product.productDescription = readString(json, "productDescription");
        product.productSubTitle = readString(json, "productSubTitle");
        product.productSubDesc = readString(json, "productSubDesc");
        return product;
    }

    /**
     * Product parser for the qiyiWallet section only. It fills name, balance, profit and productID
     * (read from the key productId), and never sets the icon and sub fields that parseProduct
     * fills, so the two parsers are not interchangeable.
     */
    public BasePlusHomeWalletModel.Product parseQiyiProduct(JSONObject json) {
        if (json == null) return null;
        BasePlusHomeWalletModel.Product product = new BasePlusHomeWalletModel.Product();
        product.productName = readString(json, "productName");
        product.productTitle = readString(json, "productTitle");
        product.productBalance = readString(json, "productBalance");
        product.productProfit = readString(json, "productProfit");
        product.productDescription = readString(json, "productDescription");
        product.productID = readString(json, "productId");
        return product;
    }

    @Override
    public PlusHomeModel parse(JSONObject json) {
        PlusHomeModel model = new PlusHomeModel();
        model.code = readString(json, "code");
        model.msg = readString(json, "msg");
        // Every section below needs data to be present. Without it the model carries only code and
        // msg, and all section fields keep their defaults.
        JSONObject data = readObj(json, "data");
        if (data != null) {
            model.title = readString(data, "title");
            // isLogin, status and isSetPwd are kept as raw strings; this parser does not interpret
            // their values.
            model.isLogin = readString(data, "isLogin");
            model.status = readString(data, "status");
            // buttonContent is read as a list of strings, unlike the single activityContent string
            // below.
            model.buttonContent = parseArrayToListString(data, "buttonContent");
            model.activityContent = readString(data, "activityContent");
            model.isSetPwd = readString(data, "isSetPwd");

            /* 未登录 */
            PlusHomeNotLoginModel plusHomeNotLoginModel = null;
            // The notLogin, wallet and qiyiWallet sections are parsed independently. Any of them
            // that is absent or not an object leaves its model field null.
            JSONObject notLoginJson = data.optJSONObject("notLogin");
            if (notLoginJson != null) {
                plusHomeNotLoginModel = new PlusHomeNotLoginModel();
                plusHomeNotLoginModel.walletIcon = readString(notLoginJson, "walletIcon");
                plusHomeNotLoginModel.productFeature = readString(notLoginJson, "productFeature");
                plusHomeNotLoginModel.securityReminding = readString(notLoginJson, "securityReminding");
                plusHomeNotLoginModel.productIntroductionUrl = readString(notLoginJson, "productIntroductionUrl");
                plusHomeNotLoginModel.providerIcon = readString(notLoginJson, "providerIcon");
                // products is created only when the key holds an array. The array length sets the
                // initial capacity, and entries that give null are dropped, so an array of four
                // with one null entry yields three products.
                JSONArray notLoginProductsJsonArray = readArr(notLoginJson, "products");
                if (notLoginProductsJsonArray != null) {
                    plusHomeNotLoginModel.products = new ArrayList<>(notLoginProductsJsonArray.length());
                    for (int i = 0; i < notLoginProductsJsonArray.length(); ++i) {
                        BasePlusHomeWalletModel.Product product = parseProduct(readObj(notLoginProductsJsonArray, i));
                        if (product != null) {
                            plusHomeNotLoginModel.products.add(product);
                        }
                    }
                }
            }
            model.notLogin = plusHomeNotLoginModel;

            /* 钱包 */
            PlusHomeWalletModel plusHomeWalletModel = null;
            JSONObject walletJson = data.optJSONObject("wallet");
            if (walletJson != null) {
                plusHomeWalletModel = new PlusHomeWalletModel();
                plusHomeWalletModel.title = readString(walletJson, "title");
                plusHomeWalletModel.balance = readString(walletJson, "balance");
                plusHomeWalletModel.walletIcon = readString(walletJson, "walletIcon");
                plusHomeWalletModel.productFeature = readString(walletJson, "productFeature");
                plusHomeWalletModel.securityReminding = readString(walletJson, "securityReminding");
                plusHomeWalletModel.jumpToCardInfo = readString(walletJson, "jumpToCardInfo");
                plusHomeWalletModel.tradeDetailUrl = readString(walletJson, "tradeDetailUrl");
                plusHomeWalletModel.productIntroductionUrl = readString(walletJson, "productIntroductionUrl");
                plusHomeWalletModel.providerIcon = readString(walletJson, "providerIcon");
                // Products here are handled the same way as in notLogin, with the same
                // parseProduct mapping.
                JSONArray productsJsonArray = readArr(walletJson, "products");
                if (productsJsonArray != null) {
                    plusHomeWalletModel.products = new ArrayList<>(productsJsonArray.length());
                    for (int i = 0; i < productsJsonArray.length(); ++i) {
                        BasePlusHomeWalletModel.Product product = parseProduct(readObj(productsJsonArray, i));
                        if (product != null) {
                            plusHomeWalletModel.products.add(product);
                        }
                    }
                }
                plusHomeWalletModel.ocrDesc = readString(walletJson, "ocrDesc");
                plusHomeWalletModel.protocolDesc = readString(walletJson, "protocolDesc");
                // ocrProtocol items become UploadIDCardProtocolModel through parseIdCardProtocol.
                // Null items are skipped, and the list is left unassigned when the key is not an
                // array.
                JSONArray protocolJsonArray = readArr(walletJson, "ocrProtocol");
                if (protocolJsonArray != null) {
                    plusHomeWalletModel.ocrProtocol = new ArrayList<>(protocolJsonArray.length());
                    for (int i = 0; i < protocolJsonArray.length(); ++i) {
                        UploadIDCardProtocolModel protocol = parseIdCardProtocol(readObj(protocolJsonArray, i));
                        if (protocol != null) {
                            plusHomeWalletModel.ocrProtocol.add(protocol);
                        }
                    }
                }
            }
            model.wallet = plusHomeWalletModel;

            /* 奇异钱包 */
            PlusHomeQiyiWalletModel plusHomeQiyiWalletModel = null;
            JSONObject qiyiWalletJson = data.optJSONObject("qiyiWallet");
            if (qiyiWalletJson != null) {
                plusHomeQiyiWalletModel = new PlusHomeQiyiWalletModel();
                plusHomeQiyiWalletModel.totalPrincipal = readString(qiyiWalletJson, "totalPrincipal");
                plusHomeQiyiWalletModel.totalPrincipalText = readString(qiyiWalletJson, "totalPrincipalText");
                plusHomeQiyiWalletModel.totalVipDays = readString(qiyiWalletJson, "totalVipDays");
                plusHomeQiyiWalletModel.totalVipDaysText = readString(qiyiWalletJson, "totalVipDaysText");
                plusHomeQiyiWalletModel.sumProfit = readString(qiyiWalletJson, "sumProfit");
                plusHomeQiyiWalletModel.sumProfitText = readString(qiyiWalletJson, "sumProfitText");
                plusHomeQiyiWalletModel.totalPrincipalUrl = readString(qiyiWalletJson, "totalPrincipalUrl");
                plusHomeQiyiWalletModel.totalVipDaysUrl = readString(qiyiWalletJson, "totalVipDaysUrl");
                plusHomeQiyiWalletModel.sumProfitUrl = readString(qiyiWalletJson, "sumProfitUrl");
                plusHomeQiyiWalletModel.notice = readString(qiyiWalletJson, "notice");
                plusHomeQiyiWalletModel.noticeUrl = readString(qiyiWalletJson, "noticeUrl");
                plusHomeQiyiWalletModel.profitRemind = readString(qiyiWalletJson, "profitRemind");
                plusHomeQiyiWalletModel.securityReminding = readString(qiyiWalletJson, "securityReminding");

                // Uses parseQiyiProduct rather than parseProduct, so these products carry balance,
                // profit and productID instead of icons and sub-titles.
                JSONArray productsJsonArray = readArr(qiyiWalletJson, "products");
                if (productsJsonArray != null) {
                    plusHomeQiyiWalletModel.products = new ArrayList<>(productsJsonArray.length());
                    for (int i = 0; i < productsJsonArray.length(); ++i) {
                        BasePlusHomeWalletModel.Product product = parseQiyiProduct(readObj(productsJsonArray, i));
                        if (product != null) {
                            plusHomeQiyiWalletModel.products.add(product);
                        }
                    }
                }

                plusHomeQiyiWalletModel.tradeDetailUrl = readString(qiyiWalletJson, "tradeDetailUrl");
                plusHomeQiyiWalletModel.productIntroductionUrl = readString(qiyiWalletJson, "productIntroductionUrl");
                plusHomeQiyiWalletModel.accountInfoUrl = readString(qiyiWalletJson, "accountInfoUrl");
            }
            model.qiyiWallet = plusHomeQiyiWalletModel;

            /* 弹框 */
            List<LoanDialogModel> popupList = null;
            // popupList stays null when popup_list is not an array and becomes an empty list for
            // an empty array, so callers can tell the two cases apart.
            JSONArray popupListJson = readArr(data, "popup_list");
            if (popupListJson != null) {
                popupList = new ArrayList<>();
                for (int i = 0; i < popupListJson.length(); ++i) {
                    // Entries for which readObj returns null are skipped, so positions in
                    // popupList need not match positions in the JSON array.
                    JSONObject popupJson = readObj(popupListJson, i);
                    if (popupJson != null) {
                        LoanDialogModel popup = new LoanDialogModel();
                        // Popup fields, including the frequency limits freq_day_num and
                        // freq_time_num, are stored as strings through the setters; nothing is
                        // parsed as a number here.
                        popup.setPopupType(readString(popupJson, "popup_type"));
                        popup.setPopupId(readString(popupJson, "popup_id"));
                        popup.setImageUrl(readString(popupJson, "image_url"));
                        popup.setButtonDesc(readString(popupJson, "button_desc"));
                        popup.setFreqDayNum(readString(popupJson, "freq_day_num"));
                        popup.setFreqTimeNum(readString(popupJson, "freq_time_num"));
                        popup.setType(readString(popupJson, "type"));
                        popup.setJumpUrl(readString(popupJson, "jump_url"));

                        // Each popup gets a BizModel built from the nested biz_data object, which
                        // in turn holds a biz_params object. Inside that object the keys carry a
                        // biz_ prefix, and its own biz_params key fills setBizParams.
                        JSONObject bizDataJson = readObj(popupJson, "biz_data");
                        BizModel bizModel = new BizModel();
                        bizModel.setBizId(readString(bizDataJson, "biz_id"));
                        bizModel.setBizPlugin(readString(bizDataJson, "biz_plugin"));

                        JSONObject bizModelJson = readObj(bizDataJson, "biz_params");
                        BizModel.BizParamsModel bizParamsModel = new BizModel.BizParamsModel();
                        bizParamsModel.setSubId(readString(bizModelJson, "biz_sub_id"));
                        bizParamsModel.setBizParams(readString(bizModelJson, "biz_params"));
                        bizParamsModel.setDynamicParams(readString(bizModelJson, "biz_dynamic_params"));
                        bizParamsModel.setExtendParams(readString(bizModelJson, "biz_extend_params"));
                        bizParamsModel.setStatistics(readString(bizModelJson, "biz_statistics"));
                        // The params model is attached to the BizModel before the BizModel is
                        // attached to the popup, so every added popup carries both layers.
                        bizModel.setBizParamsModel(bizParamsModel);
                        popup.setBizData(bizModel);
                        popupList.add(popup);
                    }
                }
            }
            model.popupList = popupList;

            /* 红包数据 */
            PlusHomeModel.BonusModel bonusModel = null;
            // The bonus keys do not follow the model field names, and this mapping is the
            // contract. For example, balance fills bonusTitle, tradeImageUrl fills bonusIcon and
            // forwardUrl fills bonusStatus, so renaming a key or a field means updating this
            // block.
            JSONObject bonusJson = data.optJSONObject("bonus");
            if (bonusJson != null) {
                bonusModel = new PlusHomeModel.BonusModel();
                bonusModel.bonusTitle = readString(bonusJson, "balance");
                bonusModel.bonusSubtitle = readString(bonusJson, "balanceContent");
                bonusModel.bonusIcon = readString(bonusJson, "tradeImageUrl");
                bonusModel.bonusUrl = readString(bonusJson, "withdrawImageUrl");
                bonusModel.bonusButtonText = readString(bonusJson, "buttonVal");
                bonusModel.bonusTip = readString(bonusJson, "productId");
                bonusModel.bonusAmount = readString(bonusJson, "withdrawComment");
                bonusModel.bonusStatus = readString(bonusJson, "forwardUrl");
            }
            // The result is stored under the field spelled bounsModel and stays null when bonus is
            // absent or not an object.
            model.bounsModel = bonusModel;
        }

        // The model is returned even when data is absent, so a non-null result says nothing about
        // which sections are filled.
        return model;
    }
}
