/*
 * Presenter for the product page. It loads the page model and a list of popups, both as signed
 * requests, and its package-private fields are used directly by LoanProductCallback and
 * PopupCallback. The popup path chains three steps. PopupCallback first calls filterDisplayable,
 * which checks each popup's frequency rule against counters in SharedPreferences. It then calls
 * filterSameType and shows the result. checkNetwork is shared by both loaders and finishes the
 * activity when offline.
 */
package finance.loan.presenter;

import android.app.Activity;
import android.view.View;

import app.input.ActivityUtils;
import app.payinfo.PayBaseInfoUtils;
import app.resource.ids.StringIds;
import app.toast.ToastUtils2;
import com.iqiyi.pay.finance.models.LoanDialogModel;
import com.iqiyi.pay.finance.models.WLoanModel;
import com.iqiyi.pay.finance.models.WResponseLoanDialogModel;
import com.velreren.net.adapter.HttpRequest;
import com.iqiyi.basefinance.encryption.Md5Tools;
import com.iqiyi.basefinance.user.UserInfoTools;
import com.iqiyi.basefinance.util.SharedPreferencesUtil;
import com.iqiyi.basefinance.util.BaseCoreUtil;
import finance.loan.view.LoanPageView;
import finance.loan.view.LoanPopupView;
import loan.request.LoanRequestBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 产品页面
 */
public class LoanPagePresenter implements LoanPageView {

    Activity activity;

    /**
     * Target view for every result. Loading, page info, errors and popups all go through it.
     */
    LoanPopupView popupView;

    public LoanPagePresenter(Activity activity, LoanPopupView view) {
        this.activity = activity;
        this.popupView = view;
        view.setPresenter(this);
    }

    /**
     * Returns false after showing a toast and finishing the activity. Callers must return at once
     * when it fails.
     */
    private boolean checkNetwork() {
        if (!BaseCoreUtil.isNetAvailable(activity)) {
            ToastUtils2.showToast(activity, activity.getString(StringIds.p_network_error));
            ActivityUtils.finishActivity(activity);
            return false;
        }

        return true;
    }

    @Override
    public void loadDialogs(String from) {
        if (!checkNetwork()) {
            return;
        }

        // The getters are called again when the request is built below. The signed values match
        // the sent ones only as long as these getters return the same results on both calls.
        Map<String, String> params = new HashMap<>();
        params.put("authcookie", UserInfoTools.getUserAuthCookie());
        params.put("entry_point", from);
        params.put("client_code", PayBaseInfoUtils.getDeviceToken());
        params.put("client_version", PayBaseInfoUtils.getUserSign());
        params.put("device_id", PayBaseInfoUtils.getUserId());

        String sign = Md5Tools.md5Signature(params, "SIGN_KEY_PLACEHOLDER");

        // Popup loading does not call showLoading, so the page's loading state is left alone.
        HttpRequest<WResponseLoanDialogModel> request = LoanRequestBuilder
                .buildPopupRequest(UserInfoTools.getUserAuthCookie(), from,
                        PayBaseInfoUtils.getDeviceToken(), PayBaseInfoUtils.getUserSign(),
                        PayBaseInfoUtils.getUserId(), sign);
        request.sendRequest(new PopupCallback(this));

    }

    /**
     * Keeps only popups whose type equals the first popup's type, in their original order. For
     * example, [one_button, no_button, one_button] becomes [one_button, one_button]. If the first
     * type is null it is compared as "". That first entry is then dropped, because "".equals(null)
     * is false. An empty input list is returned as the same instance.
     */
    List<LoanDialogModel> filterSameType(List<LoanDialogModel> models) {
        if (models.size() == 0) {
            return models;
        }
        String type;
        if (models.get(0).getPopupType() == null) {
            type = "";
        } else {
            type = models.get(0).getPopupType();
        }
        List<LoanDialogModel> modelList = new ArrayList<>();
        for (LoanDialogModel model : models) {

            if (type.equals(model.getPopupType())) {
                modelList.add(model);
            }
        }
        return modelList;
    }

    /**
     * 获取该页面内容
     */
    @Override
    public void loadPageData(String from) {
        if (!checkNetwork()) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("authcookie", UserInfoTools.getUserAuthCookie());
        // The "1.4" minor version is signed and then passed to the builder as the version
        // argument.
        String version = "1.4";
        params.put("minor_version", version);

        params.put("entry_point", from);
        String clientCode = PayBaseInfoUtils.getDeviceToken();
        params.put("client_code", clientCode);
        String clientVersion = PayBaseInfoUtils.getUserSign();
        params.put("client_version", clientVersion);
        String bindPhone = LoanRequestBuilder.getQueryFlag();
        params.put("bind_phone", bindPhone);
        String sign = Md5Tools.md5Signature(params, "SIGN_KEY_PLACEHOLDER");

        HttpRequest<WLoanModel> request = LoanRequestBuilder.buildLoanQueryRequest(UserInfoTools.getUserAuthCookie(), version, from,
                clientCode, clientVersion, bindPhone, sign);
        // showLoading is called here. The matching showLoanInfo or showError happens in
        // LoanProductCallback.
        popupView.showLoading();
        request.sendRequest(new LoanProductCallback(this));
    }

    /**
     * Reads the stored show counter under "SHOW_NUM" plus the popup id, or 0 when none is stored.
     */
    private long getShowCount(LoanDialogModel model) {

        return SharedPreferencesUtil.get(activity, "SHOW_NUM" + model.getPopupId(), 0, false);

    }

    /**
     * Reads the value under "DAY_NUM" plus the popup id, or 0 when none is stored. isDisplayable
     * treats it as a millisecond time.
     */
    private long getDayCount(LoanDialogModel model) {

        return SharedPreferencesUtil.get(activity, "DAY_NUM" + model.getPopupId(), 0, false);
    }

    /**
     * A null list gives a new empty list. Every other list is copied without the entries that fail
     * isDisplayable.
     */
    List<LoanDialogModel> filterDisplayable(List<LoanDialogModel> models) {
        List<LoanDialogModel> result = new ArrayList<>();
        if (models == null) {
            return result;
        }
        for (LoanDialogModel model : models) {
            if (isDisplayable(model)) {
                result.add(model);
            }
        }
        return result;
    }

    /**
     * A popup is shown only when freq_value parses as an int and freq_type is one of the two known
     * rules. A null or non-numeric freq_value makes parseInt throw NumberFormatException, which
     * rejects the popup.
     */
    private boolean isDisplayable(LoanDialogModel model) {
        if (model == null) {
            return false;
        }
        int frequency;
        try {
            frequency = Integer.parseInt(model.getFreqValue());
        } catch (NumberFormatException e) {
            return false;
        }

        if (model.getFreqType() == null) {
            return false;
        }
        switch (model.getFreqType()) {
            case "DAY_NUM":
                long lastTime = getDayCount(model);
                // The popup is due once more than frequency days have passed since the stored
                // time. For example, frequency 3 needs a gap above 3 × 86,400,000 = 259,200,000
                // ms. The 24L keeps the product in long arithmetic. With nothing stored the time
                // is 0, so the popup passes.
                return System.currentTimeMillis() - lastTime > frequency * 24L * 60 * 60 * 1000;
            case "SHOW_NUM":
                // The popup is shown while the stored count is below frequency. For example,
                // frequency 2 allows counts 0 and 1, and frequency 0 never shows.
                return getShowCount(model) < frequency;
            default:
                return false;
        }
    }

    @Override
    public boolean isBackInterceptable() {
        return false;
    }

    @Override
    public View.OnClickListener getOnClickListener() {
        return null;
    }
}
