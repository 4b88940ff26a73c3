/*
 * Launches a chosen loan product in one of three ways: a plain web page, a plugin activity inside
 * the host app, or a web page whose URL carries signed device and user parameters. Plugin launches
 * branch on the product's channel label. One label reads a channel login session and rewrites the
 * login link, and the other is delegated to WTianChuangUtil. The web page path and the first
 * plugin path also report an order through WSendDataToServerUtil without waiting for its reply.
 * All methods are static and keep no state.
 */
package com.iqiyi.pay.finance.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.iqiyi.basefinance.api.QYFinanceInjectionImp;
import com.iqiyi.basefinance.api.bean.QYPayWebviewBean;
import com.iqiyi.basefinance.api.utils.PayBaiDuInfoUtils;
import com.iqiyi.basefinance.api.utils.PayBaseInfoUtils;
import com.iqiyi.basefinance.encryption.Md5Tools;
import com.iqiyi.basefinance.log.DbLog;
import com.iqiyi.basefinance.pingback.PayPingbackHelper;
import com.iqiyi.basefinance.user.UserInfoTools;
import com.iqiyi.basefinance.util.BaseCoreUtil;
import com.iqiyi.basefinance.util.PayDeviceInfoUtil;
import com.iqiyi.basefinance.util.PaySystemLocationManager;
import com.iqiyi.pay.finance.models.WLoanProductModel;

import java.util.HashMap;

import org.json.JSONObject;

public class WLoanJumpUtil {
    private WLoanJumpUtil() {
    }

    /**
     * Opens the product link in the loan web view, titled with the product name, then reports the
     * order with an empty channel token and channel user id; productModel must be non-null.
     */
    public static void toLoanWebView(Context context, WLoanProductModel productModel, String entryPointId) {
        DbLog.d("WLoanJumpUtil", "toLoanWebView entrypoint: " + entryPointId);
        PayBaseInfoUtils.toWebview(context,
                new QYPayWebviewBean.Builder()
                        .setUrl(productModel.link)
                        .setTitle(productModel.name)
                        .setLoan(true)
                        .build());
        //not have bd info
        WSendDataToServerUtil.sendOrderToServer(context, "", "", productModel.id, entryPointId);
    }

    public static void toPlugin(Context context, WLoanProductModel productModel, String entryPointId) {
        DbLog.d("WLoanJumpUtil", "toPlugin");
        // A switch on a String throws NullPointerException if channelLabel is null; any label
        // other than the two cases does nothing and shows the user no message.
        switch (productModel.channelLabel) {
            case "baidu":
                DbLog.d("WLoanJumpUtil", "toBaiDuLoan entrypointid: " + entryPointId);
                loanViaBaiDu(productModel, entryPointId);
                break;
            case "tcredit":
                toTianChuang(context, productModel, entryPointId);
                break;
            default:
                break;
        }
    }

    private static void toTianChuang(Context context, WLoanProductModel model, String entryPointId) {

        if (model != null) {
            WTianChuangUtil.getInstance()
                    .toTianChuangSDK(context, model.id, model.paramUrl, model.paramUser, model.paramSign, entryPointId);
        }
    }

    private static void loanViaBaiDu(WLoanProductModel productModel, String entryPointId) {
        if (null != productModel) {
            DbLog.d("WLoanJumpUtil", "doLoan productModel.id" + productModel.id + "productModel.link: "
                    + productModel.link + "productModel.loginLink: " + productModel.loginLink + "entryPointId: " + entryPointId);
            startBaiDuLoan(productModel.id, productModel.link, productModel.loginLink, entryPointId);
        }
    }

    private static void startBaiDuLoan(String productId, String link, String loginLink, String entryPointId) {
        // Uses the injected context held by QYFinanceInjectionImp instead of a caller context,
        // which is why toPlugin passes no context here. initBaiDuSapi runs first, so the session
        // token and user id read on the next line come from an initialized channel SDK.
        Context context = QYFinanceInjectionImp.getInstance().mContext;
        PayBaiDuInfoUtils.initBaiDuSapi();
        jumpToPlugin(context, PayBaiDuInfoUtils.getBaiDuUss(), PayBaiDuInfoUtils.getBaiDuUid(), productId, link, loginLink, entryPointId);
    }

    private static void jumpToPlugin(Context context, String ust, String channelUserId, String productId, String link, String loginLink, String entryPointId) {
        // The pingback, the order report and the activity launch all happen whether or not
        // appendUserId produced a link, so an empty finalLink still starts the plugin activity.
        PayPingbackHelper.sendPingback("20", "loan_call", entryPointId, productId);
        String finalLink = appendUserId(loginLink);
        DbLog.d("WLoanJumpUtil", "loginLink: " + finalLink);
        // Unlike toLoanWebView, which sends empty strings, this order carries the channel session
        // token and the channel user id.
        WSendDataToServerUtil.sendOrderToServer(context, ust, channelUserId, productId, entryPointId);
        // Targets a plugin transfer activity inside the host's own package by class name; the "id"
        // extra selects the plugin and "actionId" the action within it.
        ComponentName componentName = new ComponentName(context.getPackageName(), "org.velreren.android.plugin.activity.PluginTransferActivityNew");
        Intent intent = new Intent();
        intent.putExtra("link", finalLink);
        intent.putExtra("id", "com.velreren.plugin.wallet");
        intent.putExtra("actionId", "borrow_money");
        intent.setComponent(componentName);
        // NEW_TASK is needed because the context can be an application context, and Android
        // refuses to start an activity from a non-activity context without it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(intent);
        DbLog.i("WLoanJumpUtil", "jumpToPlugin");
    }

    // Shifts each digit character by 49, so '0'..'9' become 'a'..'j'
    private static String offsetDigits(long userId) {
        // Every character of the decimal string is shifted, so a negative id would also turn its
        // minus sign into another character; for id 205 the result is "caf".
        char[] userStr = String.valueOf(userId).toCharArray();
        StringBuilder result = new StringBuilder();
        for (char originId : userStr) {
            char temp = (char) (originId + 49);
            result.append(temp);
        }
        return result.toString();
    }

    private static String appendUserId(String link) {
        // Without a logged-in user id, the whole link is discarded and "" is returned, not the
        // link without its user part.
        if (BaseCoreUtil.isEmpty(UserInfoTools.getUID())) {
            return "";
        }

        StringBuilder loginLink = new StringBuilder(link);
        // Appends with "&", so the login link is expected to hold a query already; link
        // "login?a=1" with uid 205 gives "login?a=1&user=caf". Long.valueOf throws
        // NumberFormatException if the user id is not numeric.
        loginLink.append("&user=").append(offsetDigits(Long.valueOf(UserInfoTools.getUID())));

        return loginLink.toString();
    }

    /**
     * Builds a signed query from device, client and session data, plus optional location and the
     * product's callback parameters, appends it to the product link and opens the result in the
     * loan web view. No order report is sent on this path.
     */
    public static void toProxyWebView(Context context, String entryId, WLoanProductModel productModel) {
        HashMap<String, String> params = new HashMap<>();

        params.put("device_id", PayBaseInfoUtils.getQiyiId());
        params.put("version", "1.0");
        params.put("entry_point", entryId);
        params.put("client_code", PayBaseInfoUtils.getDynamicClientCode());
        params.put("client_version", PayBaseInfoUtils.getDynamicClientVersion());
        params.put("client_mac", PayDeviceInfoUtil.getMacAddress());
        params.put("android_id", PayDeviceInfoUtil.getAndroidId(context));
        params.put("android_imei", PayDeviceInfoUtil.getIMEI(context));
        params.put("operater", PayDeviceInfoUtil.getOperators(context));
        params.put("manufacturer", PayDeviceInfoUtil.getDeviceBrand());
        params.put("resolution", PayDeviceInfoUtil.getResolution(context));
        params.put("client_os", "Android");
        params.put("authcookie", PayBaseInfoUtils.getUserAuthCookie());
        params.put("client_os_version", PayDeviceInfoUtil.getSystemVersion());

        // Location is collected only when the product's need_location equals "true" in any letter
        // case; need_location must be non-null.
        if (productModel.need_location.equalsIgnoreCase("true")) {
            PaySystemLocationManager locationManager = PaySystemLocationManager.getInstance();
            JSONObject obj = locationManager.getLocation(context);

            if (obj != null) {
                double lng = obj.optDouble("longitude");
                double lat = obj.optDouble("latitude");
                // optDouble yields NaN for a missing key, and NaN fails both comparisons, so
                // missing coordinates are left out. A fix at 116.4, 39.9 is added, while 0.0, 0.0,
                // like any point where both values are below 0.01, is skipped.
                if (lng >= 0.01 || lat >= 0.01) {
                    String longitude = String.valueOf(lng);
                    String latitude = String.valueOf(lat);
                    params.put("longitude", longitude);
                    params.put("latitude", latitude);
                }
            }
        }
        // These are added after the fixed keys, so a callback parameter with the same name
        // replaces the fixed value before signing.
        params.putAll(productModel.callbackParam);

        // The signature covers every entry in params, including location and callback values, so
        // anything put into params after this line would not be covered by it.
        String sign = Md5Tools.md5Signature(params, "YOUR_SIGN_KEY");
        String temp = Md5Tools.spliceParameters(params);

        // The final URL is the product link, then "?", then the spliced parameters, then "&sign="
        // followed by the signature.
        String link = productModel.link + "?" + temp + "&sign=" + sign;
        String title = productModel.name;
        PayBaseInfoUtils.toWebview(context,
                new QYPayWebviewBean.Builder()
                        .setUrl(link)
                        .setTitle(title)
                        .setLoan(true)
                        .build());
    }

}
