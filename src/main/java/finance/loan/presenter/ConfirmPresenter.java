/*
 * Presenter for the authorization page. It issues two signed requests: requestLoan loads the page
 * model and requestConfirm confirms a product. Their replies go to LoanPageCallback and
 * ConfirmCallback, which update the view through the fields declared here. The constructor
 * registers this presenter on the view, so the view can call back into it right away. Each request
 * first checks the network, then builds a parameter map, signs it with MD5 and calls showLoading
 * before sending.
 */
package finance.loan.presenter;

import android.app.Activity;
import android.view.View;

import app.input.ActivityUtils;
import app.payinfo.PayBaseInfoUtils;
import app.resource.ids.StringIds;
import app.toast.ToastUtils2;
import com.iqiyi.pay.finance.models.WConfirmModel;
import com.iqiyi.pay.finance.models.WLoanModel;
import com.velreren.net.adapter.HttpRequest;
import com.iqiyi.basefinance.encryption.Md5Tools;
import com.iqiyi.basefinance.user.UserInfoTools;
import com.iqiyi.basefinance.util.BaseCoreUtil;
import finance.loan.view.ConfirmView;
import finance.loan.view.ProductPageView;
import loan.request.LoanRequestBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * 授权页面
 */
public class ConfirmPresenter implements ConfirmView {

    /**
     * Activity used for toasts, string lookups, finishing the page and the phone-binding call made
     * by ConfirmCallback.
     */
    Activity activity;
    ProductPageView view;

    /**
     * Written by LoanPageCallback from the page response and read by ConfirmCallback to decide
     * whether to show the multi-product hint.
     */
    boolean multiProduct = false;

    public ConfirmPresenter(Activity activity, ProductPageView view) {
        this.activity = activity;
        this.view = view;
        view.setPresenter(this);
    }

    // 请求授权页面数据
    @Override
    public void requestLoan(String from) {
        // Without a network the page cannot load, so the activity is finished after the toast.
        if (!BaseCoreUtil.isNetAvailable(activity)) {
            ToastUtils2.showToast(activity, activity.getString(StringIds.p_network_error));
            ActivityUtils.finishActivity(activity);
            return;
        }

        // The signature covers exactly these seven entries. The same locals are then passed to
        // buildLoanQueryRequest, so any new parameter must go into both the map and the builder
        // call.
        Map<String, String> params = new HashMap<>();
        String authCookie = UserInfoTools.getUserAuthCookie();
        params.put("authcookie", authCookie);
        params.put("minor_version", "1.4");
        params.put("entry_point", from);
        String deviceToken = PayBaseInfoUtils.getDeviceToken();
        params.put("client_code", deviceToken);
        String userSign = PayBaseInfoUtils.getUserSign();
        params.put("client_version", userSign);
        // bind_phone comes from LoanRequestBuilder's query flag, which ConfirmCallback sets to 1
        // before phone binding.
        String bindPhone = LoanRequestBuilder.getQueryFlag();
        params.put("bind_phone", bindPhone);
        String sign = Md5Tools.md5Signature(params, "SIGN_KEY_PLACEHOLDER");

        HttpRequest<WLoanModel> request = LoanRequestBuilder.buildLoanQueryRequest(authCookie,
                "1.4", from, deviceToken, userSign, bindPhone, sign);
        view.showLoading();
        request.sendRequest(new LoanPageCallback(this));
    }

    // 请求确认授权
    @Override
    public void requestConfirm(String productId, String from) {
        // Unlike requestLoan, a missing network here only shows the toast and leaves the page
        // open.
        if (!BaseCoreUtil.isNetAvailable(activity)) {
            ToastUtils2.showToast(activity, activity.getString(StringIds.p_network_error));
            return;
        }
        Map<String, String> params = new HashMap<>();
        String authCookie = UserInfoTools.getUserAuthCookie();
        params.put("authcookie", authCookie);
        params.put("product_id", productId);
        // device_id is filled from getUserId. The same value is later passed to the builder as its
        // device argument.
        String piGuid = PayBaseInfoUtils.getUserId();
        params.put("device_id", piGuid);
        params.put("entry_point", from);
        String deviceToken = PayBaseInfoUtils.getDeviceToken();
        params.put("client_code", deviceToken);
        String userSign = PayBaseInfoUtils.getUserSign();
        params.put("client_version", userSign);
        // The confirm request always sends bind_phone as "1", whatever the query flag holds.
        String bindPhone = "1";
        params.put("bind_phone", bindPhone);
        String sign = Md5Tools.md5Signature(params, "SIGN_KEY_PLACEHOLDER");

        HttpRequest<WConfirmModel> request = LoanRequestBuilder.buildConfirmRequest(authCookie, piGuid,
                productId, from, deviceToken, userSign, bindPhone, sign);
        view.showLoading();
        request.sendRequest(new ConfirmCallback(this));
    }

    @Override
    public boolean isBackInterceptable() {
        // Back presses are never intercepted by this presenter.
        return false;
    }

    @Override
    public View.OnClickListener getOnClickListener() {
        // No click listener is supplied; callers get null.
        return null;
    }
}
