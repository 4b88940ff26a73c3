/*
 * Presenter for a loan product display screen. It loads the page data and decides whether to show
 * a loan dialog. getPageData and getLoanDialog each call checkNetwork first, which closes the
 * activity when offline. Each then signs its parameters with Md5Tools.md5Signature and sends a
 * request built by WFinanceRequestBuilder. Dialog entries from the server pass through two filters
 * in order. filterByFrequency drops entries whose show limit or day interval, stored in
 * SharedPreferences under the popup id, is not met. filterByPopupType then keeps only entries that
 * share the first survivor's popup type.
 */
package com.iqiyi.pay.finance.presenters;

import android.app.Activity;
import android.view.View;

import com.iqiyi.basefinance.api.utils.PayBaseInfoUtils;
import com.iqiyi.basefinance.encryption.Md5Tools;
import com.iqiyi.basefinance.log.DbLog;
import com.iqiyi.basefinance.toast.PayToast;
import com.iqiyi.basefinance.user.UserInfoTools;
import com.iqiyi.basefinance.util.BaseCoreUtil;
import com.iqiyi.basefinance.util.SharedPreferencesUtil;
import com.iqiyi.finance.wrapper.utils.WUtitls;
import com.iqiyi.pay.finance.R;
import com.iqiyi.pay.finance.contracts.ILoanProductDisplayContracts;
import com.iqiyi.pay.finance.models.WLoanDialogModel;
import com.iqiyi.pay.finance.models.WLoanModel;
import com.iqiyi.pay.finance.models.WResponseLoanDialogModel;
import com.iqiyi.pay.finance.request.WFinanceRequestBuilder;
import com.velreren.net.adapter.HttpRequest;
import com.velreren.net.adapter.INetworkCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WLoanProductDisplayPresenter implements ILoanProductDisplayContracts.IPresenter {
    private static final String TAG = "WLoanProductDisplayPresenter";
    private Activity activity;

    private ILoanProductDisplayContracts.IView view;

    public WLoanProductDisplayPresenter(Activity activity, ILoanProductDisplayContracts.IView view) {
        this.activity = activity;
        this.view = view;
        this.view.setPresenter(this);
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
        if (!checkNetwork()) return;
        HashMap<String, String> signMap = new HashMap<>();
        signMap.put("authcookie", UserInfoTools.getUserAuthCookie());
        // The sign covers minor_version "1.4", and the same literal is passed again to the request
        // below, so the two literals are kept equal.
        signMap.put("minor_version", "1.4");
        signMap.put("entry_point", entry_point);
        String client_code = PayBaseInfoUtils.getDynamicClientCode();
        signMap.put("client_code", client_code);
        String client_version = PayBaseInfoUtils.getDynamicClientVersion();
        signMap.put("client_version", client_version);
        String bind_phone = WFinanceRequestBuilder.createBindPhoneParams();
        signMap.put("bind_phone", bind_phone);
        String sign = Md5Tools.md5Signature(signMap, "YOUR_SIGN_KEY");
        // Each argument repeats a signed map value. The auth cookie is fetched again instead of
        // being read from the map.
        HttpRequest<WLoanModel> request
                = WFinanceRequestBuilder.getLoanMoneyQueryReq(UserInfoTools.getUserAuthCookie(), "1.4",
                entry_point, client_code, client_version, bind_phone, sign);
        view.showLoading();
        request.sendRequest(new INetworkCallback<WLoanModel>() {
            @Override
            public void onResponse(WLoanModel response) {
                handleLoanResponse(response);
            }

            private void handleLoanResponse(WLoanModel response) {
                if (null != response) {
                    // Only code "10000" updates the view. Other codes and a null response show an
                    // error and close the activity.
                    if ("10000".equals(response.code)) {
                        view.updateView(response);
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
                // A transport failure is logged and handled like a null response, which closes the
                // activity.
                DbLog.i(TAG, "getPageData", activity.getString(R.string.p_network_error));
                view.showDataError("");
                WUtitls.closeActivity(activity);
            }
        });
    }

    /**
     * Shows a toast and closes the activity, then returns false, when there is no network. Callers
     * simply return on false, so an offline getLoanDialog call also closes the activity.
     */
    private boolean checkNetwork() {
        boolean isNetAvailable = true;
        if (!BaseCoreUtil.isNetAvailable(activity)) {//网络出错
            PayToast.showCustomToast(activity, activity.getString(R.string.p_network_error));
            WUtitls.closeActivity(activity);
            isNetAvailable = false;
        }
        return isNetAvailable;
    }

    @Override
    public void getLoanDialog(String entry_point) {
        if (!checkNetwork()) return;
        HashMap<String, String> signMap = new HashMap<>();
        signMap.put("authcookie", UserInfoTools.getUserAuthCookie());
        signMap.put("entry_point", entry_point);
        signMap.put("client_code", PayBaseInfoUtils.getDynamicClientCode());
        signMap.put("client_version", PayBaseInfoUtils.getDynamicClientVersion());
        // Unlike the page data request, the dialog request signs device_id and does not sign
        // minor_version or bind_phone.
        signMap.put("device_id", PayBaseInfoUtils.getQiyiId());
        String sign = Md5Tools.md5Signature(signMap, "YOUR_SIGN_KEY");
        // No loading indicator is shown for this request. The arguments repeat the signed values
        // by calling the same getters again.
        WFinanceRequestBuilder.getLoanDialogReq(UserInfoTools.getUserAuthCookie(),
                entry_point, PayBaseInfoUtils.getDynamicClientCode(),
                PayBaseInfoUtils.getDynamicClientVersion(), PayBaseInfoUtils.getQiyiId(), sign)
                .sendRequest(new INetworkCallback<WResponseLoanDialogModel>() {
                    @Override
                    public void onResponse(WResponseLoanDialogModel response) {
                        handleDialogResponse(response);
                    }

                    private void handleDialogResponse(WResponseLoanDialogModel response) {
                        // Nothing is shown unless the response is non-null, has code "10000" and
                        // carries a non-null data list.
                        if (response != null && "10000".equals(response.getCode())) {
                            if (null != response.getData()) {
                                // Frequency filtering runs first, so the popup type used for
                                // grouping is taken from the first entry that passed its frequency
                                // check.
                                List<WLoanDialogModel> list = filterByFrequency(response.getData());
                                List<WLoanDialogModel> result = filterByPopupType(list);
                                if (!result.isEmpty()) {
                                    WLoanDialogModel model = result.get(0);
                                    // For example, if the surviving group's type is "one_button"
                                    // the whole group is passed to the view. Any other type shows
                                    // nothing.
                                    if ("one_button".equals(model.getPopupType()) ||
                                            "no_button".equals(model.getPopupType())) {
                                        view.showLoanDialog(result);
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onErrorResponse(Exception error) {

                    }
                });
    }

    /**
     * Returns a new list that keeps the input order. A null input gives an empty list, and null
     * entries are dropped because isFrequencyAllowed returns false for them.
     */
    private List<WLoanDialogModel> filterByFrequency(List<WLoanDialogModel> list) {
        List<WLoanDialogModel> result = new ArrayList<>();
        if (null != list) {
            for (WLoanDialogModel model : list) {
                if (isFrequencyAllowed(model)) {
                    result.add(model);
                }
            }
        }
        return result;
    }

    /**
     * Keeps the entries whose type equals the first entry's type. For example, types one_button,
     * no_button, one_button keep the first and third entries. If the first type is null it is
     * compared as "", so the null-typed first entry itself is dropped. An empty list is returned
     * unchanged.
     */
    private List<WLoanDialogModel> filterByPopupType(List<WLoanDialogModel> list) {
        if (list.size() != 0) {
            String popupType = list.get(0).getPopupType() == null ? "" : list.get(0).getPopupType();
            List<WLoanDialogModel> result = new ArrayList<>();
            for (WLoanDialogModel model : list) {
                if (popupType.equals(model.getPopupType())) {
                    result.add(model);
                }
            }
            list = result;
        }
        return list;
    }

    /**
     * Returns false for a null model, a non-numeric freqValue or an unknown freqType. Only
     * SHOW_NUM and DAY_NUM can allow a dialog.
     */
    private boolean isFrequencyAllowed(WLoanDialogModel model) {
        boolean result = false;
        if (model != null) {
            int freqValue = -1;
            try {
                // A freqValue that is not a number makes the entry ineligible at once.
                freqValue = Integer.parseInt(model.getFreqValue());
            } catch (NumberFormatException ignored) {
                return result;
            }
            switch (model.getFreqType()) {
                case "SHOW_NUM":
                    // The dialog is allowed while the stored show count is below the limit. With
                    // freqValue 2, a count of 1 passes and a count of 2 does not.
                    result = getShowCount(model) < freqValue;
                    break;
                case "DAY_NUM":
                    long time = getDayCount(model);
                    long currentTime = System.currentTimeMillis();
                    // The limit is converted from days to milliseconds with long arithmetic. For
                    // example, freqValue 3 gives 259200000 ms, so the dialog is allowed only if
                    // more than three days have passed since the stored time.
                    if ((currentTime - time) > freqValue * 24L * 60 * 60 * 1000) {
                        result = true;
                    }
                    break;
                default:
                    break;
            }
        }
        return result;
    }

    private long getShowCount(WLoanDialogModel model) {
        // The key is "SHOW_NUM" plus the popup id, defaulting to 0, so a popup with no stored
        // count passes any positive limit.
        return SharedPreferencesUtil.get(activity, "SHOW_NUM" + model.getPopupId(), 0, false);
    }

    private long getDayCount(WLoanDialogModel model) {
        // The key is "DAY_NUM" plus the popup id, and the stored value is compared against
        // currentTimeMillis. The default of 0 makes the elapsed time equal the current time, which
        // passes any small day interval.
        return SharedPreferencesUtil.get(activity, "DAY_NUM" + model.getPopupId(), 0, false);
    }

}
