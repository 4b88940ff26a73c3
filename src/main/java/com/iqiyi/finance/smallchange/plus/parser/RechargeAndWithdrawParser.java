/*
 * Turns the JSON reply for the recharge and withdraw page into a RechargeAndWithdrawHomeModel.
 * parse reads code and msg, then, when data is present, the page type and two optional sections,
 * recharge and withdraw, which share the same product list format and ID card protocol list
 * format. Each product is built by parseProduct. parseProduct uses parseProtocol for its single
 * protocol and getStringArray for its button label arrays, while getUpLoadProtocolModel fills the
 * section-level ocrProtocol lists. The helpers return null for null input so the list loops can
 * skip entries.
 */
package com.iqiyi.finance.smallchange.plus.parser;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.iqiyi.basefinance.parser.PayBaseParser;
import com.iqiyi.commonbusiness.idcard.model.UploadIDCardProtocolModel;
import com.iqiyi.finance.smallchange.plus.model.RechargeAndWithdrawHomeModel;
import com.iqiyi.finance.smallchange.plus.model.RechargeAndWithdrawProductModel;
import com.iqiyi.finance.smallchange.plus.model.RechargeModel;
import com.iqiyi.finance.smallchange.plus.model.WithdrawModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 逐利宝充值和提现
 */
public class RechargeAndWithdrawParser extends PayBaseParser<RechargeAndWithdrawHomeModel> {

    /**
     * Always returns a new model. When the data, recharge or withdraw object is missing, the
     * matching fields are never written, so they keep whatever value the model class starts with.
     */
    @Nullable
    @Override
    public RechargeAndWithdrawHomeModel parse(@NonNull JSONObject jso) {
        RechargeAndWithdrawHomeModel model = new RechargeAndWithdrawHomeModel();

        model.code = readString(jso, "code");
        model.msg = readString(jso, "msg");

        JSONObject data = readObj(jso, "data");
        if (data != null) {
            model.type = readString(data, "type");
            // 解析充值数据
            JSONObject recharge = readObj(data, "recharge");
            if (recharge != null) {
                RechargeModel rechargeModel = new RechargeModel();
                rechargeModel.title = readString(recharge, "title");
                rechargeModel.bankName = readString(recharge, "bankName");
                rechargeModel.cardNum = readString(recharge, "cardNum");
                rechargeModel.bankIcon = readString(recharge, "bankIcon");
                rechargeModel.isPwdSet = readString(recharge, "isPwdSet");
                rechargeModel.chooseProduct = readString(recharge, "chooseProduct");
                // Products go through parseProduct. An index for which readObj yields null is left
                // out, so the list may be shorter than the JSON array. Capacity is preset to the
                // array length, which is the most the list can hold.
                JSONArray products = readArr(recharge, "products");
                if (products != null) {
                    rechargeModel.products = new ArrayList<>(products.length());
                    for (int i = 0; i < products.length(); i++) {
                        RechargeAndWithdrawProductModel productModel = parseProduct(readObj(products, i));
                        if (productModel != null) {
                            rechargeModel.products.add(productModel);
                        }
                    }
                }
                rechargeModel.ocrDesc = readString(recharge, "ocrDesc");
                rechargeModel.protocolDesc = readString(recharge, "protocolDesc");
                // ocrProtocol is a list of UploadIDCardProtocolModel entries from
                // getUpLoadProtocolModel, with nulls filtered out the same way.
                JSONArray ocrProtocolJSONArray = readArr(recharge, "ocrProtocol");
                if (ocrProtocolJSONArray != null) {
                    rechargeModel.ocrProtocol = new ArrayList<>(ocrProtocolJSONArray.length());
                    for (int i = 0; i < ocrProtocolJSONArray.length(); i++) {
                        UploadIDCardProtocolModel ocrProtocolModel = getUpLoadProtocolModel(readObj(ocrProtocolJSONArray, i));
                        if (ocrProtocolModel != null) {
                            rechargeModel.ocrProtocol.add(ocrProtocolModel);
                        }
                    }
                }
                // Stored only after all recharge fields have been read.
                model.recharge = rechargeModel;
            }
            // 提现数据解析
            JSONObject withdraw = readObj(data, "withdraw");
            if (withdraw != null) {
                WithdrawModel withdrawModel = new WithdrawModel();
                withdrawModel.title = readString(withdraw, "title");
                withdrawModel.bankName = readString(withdraw, "bankName");
                withdrawModel.cardNum = readString(withdraw, "cardNum");
                withdrawModel.withdrawInfo = readString(withdraw, "withdrawInfo");
                withdrawModel.isPwdSet = readString(withdraw, "isPwdSet");
                withdrawModel.chooseProduct = readString(withdraw, "chooseProduct");
                // Withdraw products use the same parseProduct helper as recharge, so one product
                // model type serves both directions.
                JSONArray products = readArr(withdraw, "products");
                if (products != null) {
                    withdrawModel.products = new ArrayList<>(products.length());
                    for (int j = 0; j < products.length(); j++) {
                        RechargeAndWithdrawProductModel productModel = parseProduct(readObj(products, j));
                        if (productModel != null) {
                            withdrawModel.products.add(productModel);
                        }
                    }
                }
                withdrawModel.ocrDesc = readString(withdraw, "ocrDesc");
                withdrawModel.protocolDesc = readString(withdraw, "protocolDesc");
                JSONArray ocrProtocolJSONArray = readArr(withdraw, "ocrProtocol");
                if (ocrProtocolJSONArray != null) {
                    withdrawModel.ocrProtocol = new ArrayList<>(ocrProtocolJSONArray.length());
                    for (int i = 0; i < ocrProtocolJSONArray.length(); i++) {
                        UploadIDCardProtocolModel ocrProtocolModel = getUpLoadProtocolModel(readObj(ocrProtocolJSONArray, i));
                        if (ocrProtocolModel != null) {
                            withdrawModel.ocrProtocol.add(ocrProtocolModel);
                        }
                    }
                }
                // The model is attached before the predict fields are read. Because model.withdraw
                // refers to this same object, the later writes still show through it.
                model.withdraw = withdrawModel;
                withdrawModel.predictTip = readString(withdraw, "predictTip");
                // Fee values such as predictFee and predictTotalFee are read as long numbers with
                // readLong, while their tips stay strings.
                withdrawModel.predictFee = readLong(withdraw, "predictFee");
                withdrawModel.predictTotalTip = readString(withdraw, "predictTotalTip");
                withdrawModel.predictTotalFee = readLong(withdraw, "predictTotalFee");
            }
        }
        return model;
    }

    /**
     * 充值提现产品
     */
    public RechargeAndWithdrawProductModel parseProduct(JSONObject jso) {
        // A null object returns null so callers can skip it. Amount fields are read with readLong:
        // quotas, minimum recharge, maximum withdraw, balance and activity fee. All other fields
        // use readString.
        if (jso == null) {
            return null;
        }
        RechargeAndWithdrawProductModel productModel = new RechargeAndWithdrawProductModel();
        productModel.productId = readString(jso, "productId");
        productModel.productName = readString(jso, "productName");
        productModel.checked = readString(jso, "checked");
        productModel.singleQuota = readLong(jso, "singleQuota");
        productModel.inputTip = readString(jso, "inputTip");
        productModel.productDesc = readString(jso, "productDesc");
        productModel.minRechargeFee = readLong(jso, "minRechargeFee");
        productModel.maxWithdrawFee = readLong(jso, "maxWithdrawFee");
        productModel.productBalance = readLong(jso, "productBalance");
        productModel.lessFeeTip = readString(jso, "lessFeeTip");
        productModel.activityFee = readLong(jso, "activityFee");
        productModel.popupComment = readString(jso, "popupComment");
        // The nested protocol object is optional: when readObj yields null, parseProtocol returns
        // null and productModel.protocol is null.
        productModel.protocol = parseProtocol(readObj(jso, "protocol"));
        productModel.accountQuota = readLong(jso, "accountQuota");
        productModel.ocrPopupComment = readString(jso, "ocrPopupComment");
        // Both button arrays come back null, not empty, when readArr yields null or the array has
        // no elements.
        productModel.ocrPopupButton = getStringArray(readArr(jso, "ocrPopupButton"));
        productModel.maxFeeButton = getStringArray(readArr(jso, "maxFeeButton"));
        productModel.maxFeeComment = readString(jso, "maxFeeComment");
        return productModel;
    }

    /**
     * Reads one product's protocol name, link and checked flag, all as strings; a null object
     * gives null.
     */
    public RechargeAndWithdrawProductModel.ProductProtocol parseProtocol(JSONObject jso) {
        if (jso == null) {
            return null;
        }
        RechargeAndWithdrawProductModel.ProductProtocol protocol = new RechargeAndWithdrawProductModel.ProductProtocol();
        protocol.protocolName = readString(jso, "protocolName");
        protocol.protocolUrl = readString(jso, "protocolUrl");
        protocol.checked = readString(jso, "checked");
        return protocol;
    }

    /**
     * 解析协议
     */
    public UploadIDCardProtocolModel getUpLoadProtocolModel(JSONObject jso) {
        // Reads the same three fields as parseProtocol, but into the UploadIDCardProtocolModel
        // type used by the ocrProtocol lists; a null object gives null.
        if (jso == null) {
            return null;
        }
        UploadIDCardProtocolModel protocol = new UploadIDCardProtocolModel();
        protocol.protocolName = readString(jso, "protocolName");
        protocol.protocolUrl = readString(jso, "protocolUrl");
        protocol.checked = readString(jso, "checked");
        return protocol;
    }

    /**
     * 解析字符串数组
     */
    public String[] getStringArray(JSONArray array) {
        // Starts as null and stays null for a null or empty array, so callers must check before
        // use. Each element is read with getString in order, so three readable labels give a
        // three-element array in the same order. A JSONException ends the loop without rethrowing,
        // and the array is returned as far as it was filled.
        String[] buttonText = null;
        try {
            if (array != null && array.length() > 0) {
                buttonText = new String[array.length()];
                for (int i = 0; i < array.length(); i++) {
                    buttonText[i] = array.getString(i);
                }
            }
        } catch (JSONException e) {
        }
        return buttonText;
    }
}
