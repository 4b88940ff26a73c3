/*
 * Decides where the loan entry leads by asking the server which loan products the user may use.
 * hasLoanPermission checks connectivity, signs and sends the query, shows a loading dialog when
 * given an Activity, and sends start and end pingbacks. parseReqResult then does one of three
 * things: it shows an error toast, opens WFinanceActivity with the serialized result when several
 * products come back, or, for a single product, goes through login and jumpToProduct to a
 * WLoanJumpUtil launch. After a successful login the whole query runs again with the same entry
 * point.
 */
package com.iqiyi.pay.finance.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;

import com.google.gson.Gson;
import com.iqiyi.basefinance.api.PayCallback;
import com.iqiyi.basefinance.api.utils.PayBaseInfoUtils;
import com.iqiyi.basefinance.api.utils.PayFinanceInfoUtils;
import com.iqiyi.basefinance.dialog.PayDialog;
import com.iqiyi.basefinance.encryption.Md5Tools;
import com.iqiyi.basefinance.log.DbLog;
import com.iqiyi.basefinance.pingback.PayPingbackHelper;
import com.iqiyi.basefinance.toast.PayToast;
import com.iqiyi.basefinance.user.UserInfoTools;
import com.iqiyi.basefinance.util.BaseCoreUtil;
import com.iqiyi.pay.finance.R;
import com.iqiyi.pay.finance.activities.WFinanceActivity;
import com.iqiyi.pay.finance.models.WLoanModel;
import com.iqiyi.pay.finance.request.WFinanceRequestBuilder;
import com.velreren.net.adapter.HttpRequest;
import com.velreren.net.adapter.INetworkCallback;

import java.util.HashMap;

public class WLoanPermissionReqUtil {
    private static final String LOG_TAG = WLoanPermissionReqUtil.class.getSimpleName();

    private WLoanPermissionReqUtil() {
        // Throwing here stops even reflective construction from creating an instance; all members
        // are static.
        throw new IllegalStateException("Utility class");
    }

    /**
     * Returns at once after a toast when the network is down. Otherwise the result arrives
     * asynchronously in the callback below, and the context must stay usable until then for toasts
     * and activity starts.
     */
    public static void hasLoanPermission(@NonNull final Context context, final String entryPointId) {
        DbLog.d(LOG_TAG, "hasLoanPermission");
        if (!BaseCoreUtil.isNetAvailable(context)) {
            PayToast.showCustomToast(context, context.getString(R.string.p_network_error));
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("authcookie", UserInfoTools.getUserAuthCookie());
        params.put("minor_version", "1.4");
        // A null or empty entry point is sent as "0", and the same value is used in the pingbacks
        // and stored on the response.
        String entry_point = !TextUtils.isEmpty(entryPointId) ? entryPointId : "0";
        params.put("entry_point", entry_point);
        String clientCode = PayBaseInfoUtils.getDynamicClientCode();
        params.put("client_code", clientCode);
        String clientVersion = PayBaseInfoUtils.getDynamicClientVersion();
        params.put("client_version", clientVersion);
        String bindPhone = WFinanceRequestBuilder.createBindPhoneParams();
        params.put("bind_phone", bindPhone);

        // The signature is computed over the map, but the request is built from the individual
        // values, so each argument on the next line must equal the value put in params or the
        // signature would not describe what is sent.
        String sign = Md5Tools.md5Signature(params, "YOUR_SIGN_KEY");
        HttpRequest<WLoanModel> request = WFinanceRequestBuilder.getLoanMoneyQueryReq(UserInfoTools.getUserAuthCookie(),
                "1.4", entry_point, clientCode, clientVersion, bindPhone, sign);
        final Activity activity;
        final PayDialog loadingDialog;
        // A dialog needs an Activity window, so callers that pass an application or service
        // context get no loading indicator; activity and loadingDialog are then null, and the
        // dismissal code skips them.
        if (context instanceof Activity) {
            activity = (Activity) context;
            loadingDialog = PayDialog.newInstance(activity, LayoutInflater.from(activity).inflate(R.layout.p_w_gif_loading_dialog, null));
            loadingDialog.show();
        } else {
            activity = null;
            loadingDialog = null;
        }

        // Captured before the request so that sendLoadingEndPingback can report the round-trip
        // time in milliseconds.
        final long startTime = System.currentTimeMillis();
        sendLoadingPingback(entry_point);
        final String finalEntry_point = entry_point;
        request.sendRequest(new INetworkCallback<WLoanModel>() {
            @Override
            public void onResponse(WLoanModel response) {
                DbLog.d(LOG_TAG, "sendRequest　onResponse");
                // Both callbacks dismiss the dialog and send the end pingback before anything
                // else, so the indicator goes away and the timing is recorded whether the call
                // succeeds or fails.
                dismissLoadingDialog(loadingDialog, activity);
                sendLoadingEndPingback(finalEntry_point, startTime);
                if (response != null) {
                    // Stored on the model so that later steps, including the retry after login and
                    // the jump calls, reuse the entry point this query was made with.
                    response.entryPoint = finalEntry_point;
                }
                parseReqResult(context, response);
            }

            @Override
            public void onErrorResponse(Exception e) {
                DbLog.d(LOG_TAG, "onErrorResponse　Exception");
                dismissLoadingDialog(loadingDialog, activity);
                sendLoadingEndPingback(finalEntry_point, startTime);
                PayToast.showCustomToast(context, context.getString(R.string.p_network_error));
            }

            private void dismissLoadingDialog(PayDialog loadingDialog, Activity activity) {
                try {
                    // Dismissal is skipped when the Activity is finishing, and any exception from
                    // dismissal is logged rather than thrown into the network callback.
                    if (loadingDialog != null && activity != null && !activity.isFinishing() && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                } catch (Exception e) {
                    DbLog.e(e);
                }
            }
        });
    }

    private static void sendLoadingPingback(String entryPoint) {
        PayPingbackHelper.add("t", "22").add("rpage", "loan_loading").add("mcnt", entryPoint).send();
    }

    private static void sendLoadingEndPingback(String entryPoint, long startTime) {
        // Elapsed milliseconds since the request was sent; a start at 1000 and an end at 1350 send
        // rtime "350".
        long rTime = System.currentTimeMillis() - startTime;
        PayPingbackHelper.add("t", "22").add("rpage", "loan_loading").add("mcnt", entryPoint).add("rtime", String.valueOf(rTime)).send();
    }

    private static void parseReqResult(Context context, WLoanModel loanModel) {
        DbLog.d(LOG_TAG, "parseReqResult");
        if (null != loanModel) {
            // "10000" is the only code treated as success; any other code shows the server's msg
            // as the toast text.
            if ("10000".equals(loanModel.code)) {
                // Exactly one product takes the login and direct jump path, more than one opens
                // the product list, and zero or a negative size shows the no-service message.
                if (loanModel.productSize == 1) {
                    DbLog.d(LOG_TAG, "toProcessOneAccessLogic");
                    processOneAccess(context, loanModel);
                } else if (loanModel.productSize > 1) {
                    DbLog.d(LOG_TAG, "toFinanceActivity");
                    openFinanceActivity(context, loanModel);
                } else {
                    PayToast.showCustomToast(context, context.getString(R.string.p_have_no_service));
                }
            } else {
                PayToast.showCustomToast(context, loanModel.msg);
            }
        } else {
            PayToast.showCustomToast(context, context.getString(R.string.p_getdata_error));
        }
    }

    private static void processOneAccess(final Context context, final WLoanModel model) {
        if (!UserInfoTools.getUserIsLogin()) {
            // A user who is not logged in is sent to login first. On success the whole permission
            // query is repeated instead of reusing this model, so the query runs with the new
            // session's auth cookie.
            PayFinanceInfoUtils.toLoginPage(context, new PayCallback() {
                @Override
                public void onSuccess(Object result) {
                    if (context != null)
                        hasLoanPermission(context, model.entryPoint);
                }
            });
        } else {
            jumpToProduct(context, model);
        }
    }

    private static void jumpToProduct(Context context, WLoanModel model) {
        DbLog.d(LOG_TAG, "toProcessOneAccessJumpLogic");
        // Both flags must hold for a direct jump; otherwise the user goes to WFinanceActivity with
        // the model, the same place multi-product results go. Only the first product is used,
        // which matches the productSize of 1 checked in parseReqResult.
        if (model.confirmed && model.hasPhone) {
            // way: 0 = web view, 1 = plugin, 2 = proxy web view
            switch (model.products.get(0).way) {
                case 0:
                    DbLog.d(LOG_TAG, " WLoanJumpUtil.toLoanWebView entrypoint: ");
                    WLoanJumpUtil.toLoanWebView(context, model.products.get(0), model.entryPoint);
                    break;
                case 1:
                    DbLog.d(LOG_TAG, "   WLoanJumpUtil.toPlugin: ");
                    WLoanJumpUtil.toPlugin(context, model.products.get(0), model.entryPoint);
                    break;
                case 2:
                    DbLog.d(LOG_TAG, "   WLoanJumpUtil.toProxyWebView: ");
                    WLoanJumpUtil.toProxyWebView(context, model.entryPoint, model.products.get(0));
                    break;
                default:
                    PayToast.showCustomToast(context, context.getString(R.string.p_getdata_error));
                    break;
            }
        } else {
            openFinanceActivity(context, model);
        }
    }

    private static void openFinanceActivity(Context context, WLoanModel model) {
        Intent intent = new Intent();
        intent.setClass(context, WFinanceActivity.class);
        // The whole model, including entryPoint, travels as a Gson JSON string under the
        // "productData" key.
        intent.putExtra("productData", new Gson().toJson(model));
        // NEW_TASK lets this start from a non-activity context, which Android requires for such
        // contexts.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

    }

}
