/*
 * Builds the wallet index model from the response. parse copies code and msg, then reads the
 * balance, status, button, link and password fields of the data object. It passes the wallet and
 * qiyiWallet objects to parseWalletInfo and parseQiyiWalletInfo, and the latter calls
 * parseActivityProduct once per entry of activityProductList. Each helper returns null for a null
 * object, so a section for which readObj gives null leaves the matching field null rather than
 * empty.
 */
package com.iqiyi.finance.smallchange.plus.parser;

import android.support.annotation.Nullable;

import com.iqiyi.basefinance.parser.PayBaseParser;
import com.iqiyi.finance.smallchange.plus.model.ActivityProduct;
import com.iqiyi.finance.smallchange.plus.model.QiyiWalletInfo;
import com.iqiyi.finance.smallchange.plus.model.WalletInfo;
import com.iqiyi.finance.smallchange.plus.model.WalletPlusIndexData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述:解析开通数据
 */

public class WalletPlusIndexDataParser extends PayBaseParser<WalletPlusIndexData> {
    @Nullable
    @Override
    public WalletPlusIndexData parse(JSONObject jsonObject) {
        // A null input gives null instead of an empty model, so callers must check the result
        // before use.
        if (jsonObject == null) {
            return null;
        }

        WalletPlusIndexData walletPlusIndexData = new WalletPlusIndexData();

        walletPlusIndexData.code = readString(jsonObject, "code");
        walletPlusIndexData.msg = readString(jsonObject, "msg");
        JSONObject dataJsonObj = readObj(jsonObject, "data");
        walletPlusIndexData.balance = readLong(dataJsonObj, "balance");
        walletPlusIndexData.status = readString(dataJsonObj, "status");
        walletPlusIndexData.isNeedConfirmCert = readString(dataJsonObj, "isNeedConfirmCert");
        JSONObject walletInfoJsonObj = readObj(dataJsonObj, "wallet");
        walletPlusIndexData.walletInfo = parseWalletInfo(walletInfoJsonObj);
        JSONObject qiyiWalletInfoJsonObj = readObj(dataJsonObj, "qiyiWallet");
        walletPlusIndexData.qiyiWalletInfo = parseQiyiWalletInfo(qiyiWalletInfoJsonObj);
        walletPlusIndexData.buttonComment = readString(dataJsonObj, "buttonComment");
        walletPlusIndexData.buttonVal = readString(dataJsonObj, "buttonVal");
        // Several JSON keys differ from the field names: productIntroductionUrl fills
        // introduceUrl, balanceDetailUrl fills balanceRecordUrl and profitDetailUrl fills
        // profitRecordUrl. Searching the response for a field name will therefore not find its
        // key.
        walletPlusIndexData.introduceUrl = readString(dataJsonObj, "productIntroductionUrl");
        walletPlusIndexData.balanceRecordUrl = readString(dataJsonObj, "balanceDetailUrl");
        walletPlusIndexData.profitRecordUrl = readString(dataJsonObj, "profitDetailUrl");
        // isSetPwd is true only when readInt gives 1; 0, 2 or any other value gives false.
        walletPlusIndexData.isSetPwd = (readInt(dataJsonObj, "isSetPwd") == 1);
        walletPlusIndexData.title = readString(dataJsonObj, "title");
        walletPlusIndexData.walletDetailUrl = readString(dataJsonObj, "walletDetailUrl");
        walletPlusIndexData.qiyiWalletAccountUrl = readString(dataJsonObj, "qiyiWalletAccountUrl");
        return walletPlusIndexData;
    }

    /**
     * Copies four single strings and three string arrays. Each list is created only when readArr
     * gives an array, so an absent array leaves that list null, while an empty array gives an
     * empty list.
     */
    public WalletInfo parseWalletInfo(JSONObject dataJsonObj) {
        if (dataJsonObj == null) {
            return null;
        }

        WalletInfo walletInfo = new WalletInfo();

        walletInfo.balanceUpgradeImageUrl = readString(dataJsonObj, "balanceUpgradeImageUrl");

        walletInfo.imageUrl = readString(dataJsonObj, "imageUrl");

        walletInfo.contentTitle = readString(dataJsonObj, "contentTitle");

        walletInfo.jumpToCradInfo = readString(dataJsonObj, "jumpToCradInfo");
        JSONArray arr = readArr(dataJsonObj, "detail");
        if (arr != null) {
            // The capacity is set to the array length, but entries that getString rejects are
            // printed and skipped, so the list can end up shorter than the array.
            walletInfo.detail = new ArrayList<>(arr.length());
            for (int i = 0; i < arr.length(); i++) {
                try {
                    walletInfo.detail.add(arr.getString(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        arr = readArr(dataJsonObj, "subDetail");
        if (arr != null) {
            walletInfo.subDetail = new ArrayList<>(arr.length());
            for (int i = 0; i < arr.length(); i++) {
                try {
                    walletInfo.subDetail.add(arr.getString(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        arr = readArr(dataJsonObj, "detailImageUrl");
        if (arr != null) {
            walletInfo.detailImageUrl = new ArrayList<>(arr.length());
            for (int i = 0; i < arr.length(); i++) {
                try {
                    walletInfo.detailImageUrl.add(arr.getString(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return walletInfo;
    }

    /**
     * Reads the activity texts and an image link; imageUrl is filled from the qiyiWalletBalanceUrl
     * key, not from imageUrl. It then builds the product list from activityProductList.
     */
    public QiyiWalletInfo parseQiyiWalletInfo(JSONObject dataJsonObj) {
        if (dataJsonObj == null) {
            return null;
        }

        QiyiWalletInfo qiyiWalletInfo = new QiyiWalletInfo();

        qiyiWalletInfo.activityTitle = readString(dataJsonObj, "activityTitle");

        qiyiWalletInfo.activitySubTitle = readString(dataJsonObj, "activitySubTitle");

        qiyiWalletInfo.buttonComment = readString(dataJsonObj, "buttonComment");

        qiyiWalletInfo.imageUrl = readString(dataJsonObj, "qiyiWalletBalanceUrl");

        JSONArray arr = readArr(dataJsonObj, "activityProductList");
        if (arr != null) {
            qiyiWalletInfo.activityProducts = new ArrayList<>(arr.length());
            for (int i = 0; i < arr.length(); i++) {
                // Entries for which readObj gives null are not added, because parseActivityProduct
                // returns null for them; a list of three with one such entry yields two products.
                JSONObject product = readObj(arr, i);
                ActivityProduct activityProduct = parseActivityProduct(product);
                if (activityProduct != null) {
                    qiyiWalletInfo.activityProducts.add(activityProduct);
                }
            }
        }
        return qiyiWalletInfo;
    }

    /**
     * Returns null for a null object so that the caller can drop the entry; otherwise it copies
     * the product texts and keeps userProductStatus as the raw integer.
     */
    private ActivityProduct parseActivityProduct(JSONObject dataJsonObj) {
        if (dataJsonObj == null) {
            return null;
        }

        ActivityProduct activityProduct = new ActivityProduct();

        activityProduct.productName = readString(dataJsonObj, "productName");

        activityProduct.productComment = readString(dataJsonObj, "productComment");

        activityProduct.productImageUrl = readString(dataJsonObj, "productImageUrl");

        activityProduct.userProductStatus = readInt(dataJsonObj, "userProductStatus");

        activityProduct.profitCount = readString(dataJsonObj, "profitCount");

        activityProduct.profitUnit = readString(dataJsonObj, "profitUnit");

        // profitRemind is true only when the integer read is 1; for example, 0 or 2 both give
        // false.
        activityProduct.profitRemind = (readInt(dataJsonObj, "profitRemind") == 1);

        return activityProduct;
    }
}
