/*
 * Parses the small-change wallet home response into a PlusHomeModel. It reads code and msg at the
 * top level. From "data" it reads a few flat fields held as strings (isLogin, status, isSetPwd),
 * then five optional sections: notLogin, wallet, qiyiWallet, popup_list and bonus. Each section
 * becomes its own model, or null when its JSON is absent. Product arrays in notLogin and wallet go
 * through parseProductModel, while qiyiWallet uses parseQiyiWalletProductModel, which fills a
 * different subset of Product fields. The three helpers return null for a null input, and every
 * loop skips those nulls.
 */
package com.iqiyi.finance.smallchange.plus.parser;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.iqiyi.basefinance.parser.PayBaseParser;
import com.iqiyi.commonbusiness.idcard.model.UploadIDCardProtocolModel;
import com.iqiyi.finance.smallchange.plus.model.BasePlusHomeWalletModel;
import com.iqiyi.finance.smallchange.plus.model.PlusHomeModel;
import com.iqiyi.finance.smallchange.plus.model.PlusHomeNotLoginModel;
import com.iqiyi.finance.smallchange.plus.model.PlusHomeQiyiWalletModel;
import com.iqiyi.finance.smallchange.plus.model.PlusHomeWalletModel;
import com.iqiyi.pay.biz.BizModel;
import com.iqiyi.pay.finance.models.WLoanDialogModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * description：零钱首页解析类
 */
public class PlusHomeParser extends PayBaseParser<PlusHomeModel> {
    @Nullable
    @Override
    public PlusHomeModel parse(@NonNull JSONObject jsonObject) {

        PlusHomeModel plusHomeModel = new PlusHomeModel();

        plusHomeModel.code = readString(jsonObject, "code");
        plusHomeModel.msg = readString(jsonObject, "msg");

        // Without a "data" object, the returned model carries only code and msg, and every section
        // field is not assigned.
        JSONObject dataObj = readObj(jsonObject, "data");
        if (dataObj != null) {
            plusHomeModel.title = readString(dataObj, "title");
            // isLogin and isSetPwd stay as strings rather than booleans, so callers compare their
            // text values.
            plusHomeModel.isLogin = readString(dataObj, "isLogin");
            plusHomeModel.status = readString(dataObj, "status");
            // buttonContent is a list of strings produced by the base parser's array helper.
            plusHomeModel.buttonContent = parseArrayToListString(dataObj, "buttonContent");
            plusHomeModel.activityContent = readString(dataObj, "activityContent");
            plusHomeModel.isSetPwd = readString(dataObj, "isSetPwd");

            // optJSONObject yields null for a missing key or a non-object value, so a section of
            // the wrong type is treated the same as an absent one.
            JSONObject notLoginObj = dataObj.optJSONObject("notLogin");
            PlusHomeNotLoginModel plusHomeNotLoginModel = null;
            if (notLoginObj != null) {
                plusHomeNotLoginModel = new PlusHomeNotLoginModel();
                plusHomeNotLoginModel.walletIcon = readString(notLoginObj, "walletIcon");
                plusHomeNotLoginModel.productFeature = readString(notLoginObj, "productFeature");
                plusHomeNotLoginModel.securityReminding = readString(notLoginObj, "securityReminding");
                plusHomeNotLoginModel.productIntroductionUrl = readString(notLoginObj, "productIntroductionUrl");
                plusHomeNotLoginModel.providerIcon = readString(notLoginObj, "providerIcon");

                JSONArray productsArray = readArr(notLoginObj, "products");
                if (productsArray != null) {
                    // Capacity matches the array length, but entries for which parseProductModel
                    // returns null are dropped. For example, 4 entries with one null result leave
                    // 3 products.
                    plusHomeNotLoginModel.products = new ArrayList<>(productsArray.length());
                    for (int i = 0; i < productsArray.length(); i++) {
                        JSONObject product = readObj(productsArray, i);
                        // Products in the notLogin and wallet sections carry an icon, a title, a
                        // description, a sub-title and a sub-description.
                        BasePlusHomeWalletModel.Product p = parseProductModel(product);
                        if (p != null) {
                            plusHomeNotLoginModel.products.add(p);
                        }
                    }
                }


            }
            // A null value here tells the caller the response had no notLogin section.
            plusHomeModel.notLogin = plusHomeNotLoginModel;

            JSONObject walletObj = dataObj.optJSONObject("wallet");
            PlusHomeWalletModel plusHomeWalletModel = null;
            if (walletObj != null) {
                plusHomeWalletModel = new PlusHomeWalletModel();
                // The wallet section repeats the notLogin fields and adds title, balance,
                // jumpToCardInfo and tradeDetailUrl.
                plusHomeWalletModel.title = readString(walletObj, "title");
                plusHomeWalletModel.balance = readString(walletObj, "balance");
                plusHomeWalletModel.walletIcon = readString(walletObj, "walletIcon");
                plusHomeWalletModel.productFeature = readString(walletObj, "productFeature");
                plusHomeWalletModel.securityReminding = readString(walletObj, "securityReminding");
                plusHomeWalletModel.jumpToCardInfo = readString(walletObj, "jumpToCardInfo");
                plusHomeWalletModel.tradeDetailUrl = readString(walletObj, "tradeDetailUrl");
                plusHomeWalletModel.productIntroductionUrl = readString(walletObj, "productIntroductionUrl");
                plusHomeWalletModel.providerIcon = readString(walletObj, "providerIcon");

                JSONArray productsArray = readArr(walletObj, "products");
                if (productsArray != null) {
                    plusHomeWalletModel.products = new ArrayList<>(productsArray.length());
                    for (int i = 0; i < productsArray.length(); i++) {
                        JSONObject product = readObj(productsArray, i);
                        BasePlusHomeWalletModel.Product p = parseProductModel(product);
                        if (p != null) {
                            plusHomeWalletModel.products.add(p);
                        }
                    }
                }
                // ocrDesc and protocolDesc are read after the products; the order is independent
                // because each is a plain field copy.
                plusHomeWalletModel.ocrDesc = readString(walletObj, "ocrDesc");
                plusHomeWalletModel.protocolDesc = readString(walletObj, "protocolDesc");

                // The JSON key is "ocrProtocol", even though the local variable is spelled
                // orcProtocol.
                JSONArray orcProtocol = readArr(walletObj, "ocrProtocol");
                if (orcProtocol != null) {
                    plusHomeWalletModel.ocrProtocol = new ArrayList<>(orcProtocol.length());
                    for (int i = 0; i < orcProtocol.length(); i++) {
                        JSONObject protocol = readObj(orcProtocol, i);
                        // Each protocol entry keeps its name, URL and a checked flag, and the flag
                        // is held as a string.
                        UploadIDCardProtocolModel uploadIDCardProtoModel = getUpLoadProtocolModel(protocol);
                        if (uploadIDCardProtoModel != null) {
                            plusHomeWalletModel.ocrProtocol.add(uploadIDCardProtoModel);
                        }
                    }
                }
            }
            // Null when there is no wallet object, which happens independently of whether notLogin
            // was present.
            plusHomeModel.wallet = plusHomeWalletModel;


            // qiyiWallet has its own fields: principal, VIP days and profit totals, each paired
            // with a display text and a link URL, plus notice and reminder texts.
            JSONObject qiyiWalletObj = dataObj.optJSONObject("qiyiWallet");
            PlusHomeQiyiWalletModel plusHomeQiyiWalletModel = null;
            if (qiyiWalletObj != null) {
                plusHomeQiyiWalletModel = new PlusHomeQiyiWalletModel();
                plusHomeQiyiWalletModel.totalPrincipal = readString(qiyiWalletObj, "totalPrincipal");
                plusHomeQiyiWalletModel.totalPrincipalText = readString(qiyiWalletObj, "totalPrincipalText");
                plusHomeQiyiWalletModel.totalVipDays = readString(qiyiWalletObj, "totalVipDays");
                plusHomeQiyiWalletModel.totalVipDaysText = readString(qiyiWalletObj, "totalVipDaysText");
                plusHomeQiyiWalletModel.sumProfit = readString(qiyiWalletObj, "sumProfit");
                plusHomeQiyiWalletModel.sumProfitText = readString(qiyiWalletObj, "sumProfitText");
                plusHomeQiyiWalletModel.totalPrincipalUrl = readString(qiyiWalletObj, "totalPrincipalUrl");
                plusHomeQiyiWalletModel.totalVipDaysUrl = readString(qiyiWalletObj, "totalVipDaysUrl");
                plusHomeQiyiWalletModel.sumProfitUrl = readString(qiyiWalletObj, "sumProfitUrl");
                plusHomeQiyiWalletModel.notice = readString(qiyiWalletObj, "notice");
                plusHomeQiyiWalletModel.noticeUrl = readString(qiyiWalletObj, "noticeUrl");
                plusHomeQiyiWalletModel.profitRemind = readString(qiyiWalletObj, "profitRemind");
                plusHomeQiyiWalletModel.securityReminding = readString(qiyiWalletObj, "securityReminding");
                JSONArray productsArray = readArr(qiyiWalletObj, "products");
                if (productsArray != null) {
                    plusHomeQiyiWalletModel.products = new ArrayList<>(productsArray.length());
                    for (int i = 0; i < productsArray.length(); i++) {
                        JSONObject productObj = readObj(productsArray, i);
                        // Products from this section get a name, balance, profit and id but no
                        // icon or sub-title fields, the reverse of the other two sections. Title
                        // and description are filled in both cases.
                        BasePlusHomeWalletModel.Product product = parseQiyiWalletProductModel(productObj);
                        if (product != null) {
                            plusHomeQiyiWalletModel.products.add(product);
                        }
                    }
                }

                // These three URLs are read after the product list and do not depend on it.
                plusHomeQiyiWalletModel.tradeDetailUrl = readString(qiyiWalletObj, "tradeDetailUrl");
                plusHomeQiyiWalletModel.productIntroductionUrl = readString(qiyiWalletObj, "productIntroductionUrl");
                plusHomeQiyiWalletModel.accountInfoUrl = readString(qiyiWalletObj, "accountInfoUrl");
            }
            plusHomeModel.qiyiWallet = plusHomeQiyiWalletModel;

            JSONArray admateListArray = readArr(dataObj, "popup_list");
            // Null when popup_list is absent. When it is present but empty, this becomes an empty
            // list, because the list is created before the loop runs zero times.
            List<WLoanDialogModel> wloanDialogModels = null;
            if (admateListArray != null) {
                wloanDialogModels = new ArrayList<>();
                // Entries for which readObj returns null are skipped, so the popup list can be
                // shorter than the JSON array.
                for (int i = 0; i < admateListArray.length(); i++) {
                    JSONObject adObj = readObj(admateListArray, i);
                    if (adObj != null) {
                        WLoanDialogModel wloanDialogModel = new WLoanDialogModel();
                        wloanDialogModel.setPopupType(readString(adObj, "popup_type"));
                        wloanDialogModel.setPopupId(readString(adObj, "popup_id"));
                        wloanDialogModel.setImageUrl(readString(adObj, "image_url"));
                        wloanDialogModel.setButtonDesc(readString(adObj, "button_desc"));
                        // Both frequency values are stored as strings; any numeric use must
                        // convert them later.
                        wloanDialogModel.setFreqDayNum(readString(adObj, "freq_day_num"));
                        wloanDialogModel.setFreqTimeNum(readString(adObj, "freq_time_num"));
                        wloanDialogModel.setType(readString(adObj, "type"));
                        wloanDialogModel.setJumpUrl(readString(adObj, "jump_url"));

                        // A BizModel and a BizParamsModel are built and attached to every popup,
                        // whether or not biz_data or its nested biz_params object is present.
                        JSONObject bizDataObj = readObj(adObj, "biz_data");
                        BizModel bizModel = new BizModel();
                        bizModel.setBizId(readString(bizDataObj, "biz_id"));
                        bizModel.setBizPlugin(readString(bizDataObj, "biz_plugin"));

                        JSONObject bizParamsObj = readObj(bizDataObj, "biz_params");
                        BizModel.BizParamsModel bizParamsModel = new BizModel.BizParamsModel();
                        bizParamsModel.setBizSubId(readString(bizParamsObj, "biz_sub_id"));
                        // "biz_params" is used twice: as the name of the nested object inside
                        // biz_data, and as a string field inside that object.
                        bizParamsModel.setBizParams(readString(bizParamsObj, "biz_params"));
                        bizParamsModel.setBizDynamicParams(readString(bizParamsObj, "biz_dynamic_params"));
                        bizParamsModel.setBizExtendParams(readString(bizParamsObj, "biz_extend_params"));
                        bizParamsModel.setBizStatistics(readString(bizParamsObj, "biz_statistics"));
                        // The params model is attached to the BizModel, the BizModel to the
                        // dialog, and only then is the dialog added, so each list entry is
                        // complete when added.
                        bizModel.setBizParamsModel(bizParamsModel);
                        wloanDialogModel.setBizData(bizModel);
                        wloanDialogModels.add(wloanDialogModel);
                    }


                }
            }
            plusHomeModel.popupList = wloanDialogModels;

            // The "bonus" section is stored in the model field spelled bounsModel, and is null
            // when the section is absent.
            JSONObject bounsObj = dataObj.optJSONObject("bonus");
            PlusHomeModel.BounsModel bounsModel = null;
            if (bounsObj != null) {
                bounsModel = new PlusHomeModel.BounsModel();
                bounsModel.balance = readString(bounsObj, "balance");
                bounsModel.balanceContent = readString(bounsObj, "balanceContent");
                bounsModel.tradeImageUrl = readString(bounsObj, "tradeImageUrl");
                bounsModel.withdrawImageUrl = readString(bounsObj, "withdrawImageUrl");
                bounsModel.buttonVal = readString(bounsObj, "buttonVal");
                // productId and the other bonus values are kept as strings, including the balance.
                bounsModel.productId = readString(bounsObj, "productId");
                bounsModel.withdrawComment = readString(bounsObj, "withdrawComment");
                bounsModel.forwardUrl = readString(bounsObj, "forwardUrl");
            }
            plusHomeModel.bounsModel = bounsModel;
        }

        return plusHomeModel;
    }


    /**
     * Returns null for a null entry so the product loops can skip it. Otherwise it copies five
     * display fields and leaves the wallet-specific Product fields unset.
     */
    public BasePlusHomeWalletModel.Product parseProductModel(JSONObject productObj) {
        if (productObj == null) {
            return null;
        }
        BasePlusHomeWalletModel.Product p = new BasePlusHomeWalletModel.Product();
        p.productIcon = readString(productObj, "productIcon");
        p.productTitle = readString(productObj, "productTitle");
        p.productDescription = readString(productObj, "productDescription");
        p.productSubTitle = readString(productObj, "productSubTitle");
        p.productSubDesc = readString(productObj, "productSubDesc");
        return p;

    }

    /**
     * Returns null for a null entry, which the ocrProtocol loop drops. The checked value is copied
     * as a string, not parsed into a boolean.
     */
    public UploadIDCardProtocolModel getUpLoadProtocolModel(JSONObject protoObj) {
        if (protoObj == null) {
            return null;
        }
        UploadIDCardProtocolModel model = new UploadIDCardProtocolModel();
        model.protocolName = readString(protoObj, "protocolName");
        model.protocolUrl = readString(protoObj, "protocolUrl");
        model.checked = readString(protoObj, "checked");
        return model;

    }


    /**
     * Used only for qiyiWallet products. It reads the JSON key "productId" into the field
     * productID and returns null for a null entry.
     */
    public BasePlusHomeWalletModel.Product parseQiyiWalletProductModel(JSONObject productObj) {
        if (productObj == null) {
            return null;
        }
        BasePlusHomeWalletModel.Product p = new BasePlusHomeWalletModel.Product();
        p.productName = readString(productObj, "productName");
        p.productTitle = readString(productObj, "productTitle");
        p.productBalance = readString(productObj, "productBalance");
        p.productProfit = readString(productObj, "productProfit");
        p.productDescription = readString(productObj, "productDescription");
        p.productID = readString(productObj, "productId");
        return p;
    }

}
