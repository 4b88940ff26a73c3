/*
 * Presenter for a loan authorization screen. getPageData fetches loan product data and hands it to
 * the view, and toConfirm submits the chosen product and sends the user on according to the reply.
 * Both methods check the network first, build a parameter map, sign it with Md5Tools.md5Signature,
 * build an HttpRequest through WFinanceRequestBuilder and show loading before sending. getPageData
 * stores whether more than one product exists in hasMultipleProducts, and toConfirm reads that
 * flag before the phone-binding step, so the flag stays false unless a page data call has already
 * succeeded.
 */
package com.iqiyi.pay.finance.presenters;

import android.app.Activity;
import android.view.View;

import com.iqiyi.basefinance.api.utils.PayBaseInfoUtils;
import com.iqiyi.basefinance.encryption.Md5Tools;
import com.iqiyi.basefinance.log.DbLog;
import com.iqiyi.basefinance.toast.PayToast;
import com.iqiyi.basefinance.user.UserInfoTools;
import com.iqiyi.basefinance.user.UserLoginTools;
import com.iqiyi.basefinance.util.BaseCoreUtil;
import com.iqiyi.finance.wrapper.utils.WUtitls;
import com.iqiyi.pay.finance.R;
import com.iqiyi.pay.finance.contracts.IWAuthorizedContracts;
import com.iqiyi.pay.finance.models.WConfirmModel;
import com.iqiyi.pay.finance.models.WLoanModel;
import com.iqiyi.pay.finance.request.WFinanceRequestBuilder;
import com.velreren.net.adapter.HttpRequest;
import com.velreren.net.adapter.INetworkCallback;

import java.util.HashMap;
import java.util.Map;

public class WAuthorizedPresenter implements IWAuthorizedContracts.IPresenter {

    private static final String TAG = "WAuthorizedPresenter";

    private Activity activity;

    private IWAuthorizedContracts.IView view;

    /**
     * Set from the page data response when productSize exceeds 1. toConfirm reads it to close the
     * view before sending the user to bind a phone.
     */
    private boolean hasMultipleProducts = false;

    public WAuthorizedPresenter(Activity activity, IWAuthorizedContracts.IView view) {
        this.activity = activity;
        this.view = view;
        // The presenter hands itself to the view through setPresenter before any request is made.
        view.setPresenter(this);
    }

    @Override
    public View.OnClickListener getClickListen() {
        return null;
    }

    @Override
    public boolean isSupportKeyBack() {
        return false;
    }

    @Override
    public void getPageData(String entry_point) {
        // Without a network the page cannot load, so it shows a toast and closes the activity
        // instead of sending.
        if (!BaseCoreUtil.isNetAvailable(activity)) {//网络出错
            PayToast.showCustomToast(activity, activity.getString(R.string.p_network_error));
            WUtitls.closeActivity(activity);
            return;
        } else {
            // The sign is computed over exactly the entries put in this map. The same values are
            // then passed one by one to getLoanMoneyQueryReq, so the two lists are kept in step.
            HashMap<String, String> signMap = new HashMap<>();
            String authcookie = UserInfoTools.getUserAuthCookie();
            signMap.put("authcookie", authcookie);
            String minor_version = "1.4";
            signMap.put("minor_version", minor_version);
            signMap.put("entry_point", entry_point);
            String client_code = PayBaseInfoUtils.getDynamicClientCode();
            signMap.put("client_code", client_code);
            String client_version = PayBaseInfoUtils.getDynamicClientVersion();
            signMap.put("client_version", client_version);
            // bind_phone comes from WFinanceRequestBuilder here, while toConfirm always sends the
            // literal "1".
            String bind_phone = WFinanceRequestBuilder.createBindPhoneParams();
            signMap.put("bind_phone", bind_phone);
            String sign = Md5Tools.md5Signature(signMap, "YOUR_SIGN_KEY");
            HttpRequest<WLoanModel> request = WFinanceRequestBuilder.getLoanMoneyQueryReq(authcookie, minor_version, entry_point, client_code, client_version, bind_phone, sign);
            view.showLoading();
            request.sendRequest(new INetworkCallback<WLoanModel>() {
                @Override
                public void onResponse(WLoanModel response) {
                    handleLoanResponse(response);
                }

                private void handleLoanResponse(WLoanModel response) {
                    // A null response shows an empty error and closes the activity, because the
                    // page has nothing to display.
                    if (null != response) {
                        // Only code "10000" counts as success. Any other code shows the server's
                        // msg and closes the activity.
                        if ("10000".equals(response.code)) {
                            // For example, productSize 2 sets the flag to true, while 1 or 0
                            // leaves it false.
                            hasMultipleProducts = response.productSize > 1;
                            view.updatePageInfo(response);
                        } else {
                            view.showDataError(response.msg);
                            WUtitls.closeActivity(activity);
                        }
                    } else {
                        view.showDataError("");
                        WUtitls.closeActivity(activity);
                    }
                }

                @Override
                public void onErrorResponse(Exception error) {
                    // A transport failure is logged with the network error text and then handled
                    // like a null response.
                    DbLog.i(TAG, "getPageData", activity.getString(R.string.p_network_error));
                    view.showDataError("");
                    WUtitls.closeActivity(activity);
                }
            });
        }
    }

    @Override
    public void toConfirm(final String product_id, String entry_point) {
        // Unlike getPageData, a missing network here only shows a toast and leaves the activity
        // open.
        if (!BaseCoreUtil.isNetAvailable(activity)) {//网络出错
            PayToast.showCustomToast(activity, activity.getString(R.string.p_network_error));
        } else {
            Map<String, String> signMap = new HashMap<>();
            String authcookie = UserInfoTools.getUserAuthCookie();
            signMap.put("authcookie", authcookie);
            signMap.put("product_id", product_id);
            // The confirm request adds device_id from getQiyiId and leaves out minor_version,
            // unlike the page data request.
            String device_id = PayBaseInfoUtils.getQiyiId();
            signMap.put("device_id", device_id);
            signMap.put("entry_point", entry_point);
            String client_code = PayBaseInfoUtils.getDynamicClientCode();
            signMap.put("client_code", client_code);
            String client_version = PayBaseInfoUtils.getDynamicClientVersion();
            signMap.put("client_version", client_version);
            String bind_phone = "1";
            signMap.put("bind_phone", bind_phone);
            String sign = Md5Tools.md5Signature(signMap, "YOUR_SIGN_KEY");
            final HttpRequest<WConfirmModel> request = WFinanceRequestBuilder.getConfirmReq(authcookie, device_id, product_id, entry_point, client_code, client_version, bind_phone, sign);
            view.showLoading();
            request.sendRequest(new INetworkCallback<WConfirmModel>() {
                @Override
                public void onResponse(WConfirmModel response) {
                    handleConfirmResponse(response);
                }

                private void handleConfirmResponse(WConfirmModel response) {
                    // On success the loading indicator is dismissed first, and then the returned
                    // product decides the destination.
                    if ("10000".equals(response.code)) {
                        view.dismissLoad();
                        // When the product needs a bound phone, routing is skipped. If there are
                        // several products the view is closed first. The static sIsLoanBindPhone
                        // flag in WFinanceRequestBuilder is set to 1, and the user is sent to bind
                        // a phone.
                        if (response.product.needBindPhone) {
                            if (hasMultipleProducts) {
                                view.closeView();
                            }
                            WFinanceRequestBuilder.sIsLoanBindPhone = 1;
                            UserLoginTools.toBindPhone(activity);
                            return;
                        }
                        // way selects the destination: 0 opens the H5 loan page, 1 hands the
                        // product to the plugin, and 2 opens the proxy web view. Any other value
                        // shows a data error toast.
                        switch (response.product.way) {
                            case 0:
                                view.toH5LoanPage();
                                break;
                            case 1:
                                view.toPlugin(response.product);
                                break;
                            case 2:
                                view.toProxyWebView();
                                break;
                            default:
                                PayToast.showCustomToast(activity, activity.getString(R.string.p_getdata_error));
                                break;
                        }
                    } else {
                        // A non-success code shows the server message but, unlike a page data
                        // failure, keeps the activity open.
                        view.showDataError(response.msg);
                    }
                }

                @Override
                public void onErrorResponse(Exception error) {
                    // A transport failure is logged and shows an empty error, and the activity is
                    // not closed.
                    DbLog.i(TAG, "toConfirm", activity.getString(R.string.p_network_error));
                    view.showDataError("");
                }
            });
        }
    }

}
