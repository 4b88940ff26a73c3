/*
 * Presents a bound card's management screen. The top-right action opens a full-screen popup at the
 * bottom with unbind and cancel buttons, and the back button finishes the activity. Unbinding and
 * the sign-status query each build a parameter map used only for the Md5Tools signature, keyed by
 * the auth cookie, while the same values go to a BankCardRequests factory. QuerySignCallback and
 * UnbindResponseCallback then act on the shared activity and view fields, and a signed card gets a
 * single PayDialog with the server tip.
 */
package app.bankcard.bind;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iqiyi.basefinance.user.UserInfoTools;
import app.bankcard.contract.UnbindBankCardView;
import app.bankcard.contract.UnbindCardPresenter;
import app.bankcard.request.BankCardRequests;
import com.iqiyi.basefinance.dialog.PayDialog;
import app.input.ActivityUtils;
import app.pingback.PingbackSender;
import app.platform.PlatformCodes;
import com.iqiyi.basefinance.encryption.Md5Tools;
import app.toast.ToastUtils2;
import app.ui.ids.LayoutIds;
import app.ui.ids.StringIds;
import app.ui.ids.ViewIds;
import com.iqiyi.basefinance.util.BaseCoreUtil;
import com.iqiyi.finance.security.bankcard.models.WQueryCardSignModel;
import com.iqiyi.finance.security.pay.models.WBaseModel;
import com.velreren.net.adapter.HttpRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 已绑定银行卡解绑展示类
 */
public class UnbindBankCardPresenter implements UnbindCardPresenter,
        View.OnClickListener {
    /**
     * Package-visible so the callbacks and listeners can finish the activity and load strings from
     * it.
     */
    Activity activity;
    UnbindBankCardView view;
    /**
     * Kept so the previous sign dialog can be dismissed before a new one is shown.
     */
    private PayDialog signDialog;

    public UnbindBankCardPresenter(Activity activity, UnbindBankCardView view) {
        this.activity = activity;
        this.view = view;

        this.view.setPresenter(this);
    }

    /**
     * 取消签约提示框
     */
    private void dismissSignDialog() {
        // Null until the first sign dialog is shown; the field is not cleared afterwards.
        if (null != signDialog) {
            signDialog.dismiss();
        }
    }

    /**
     * 展示解绑弹窗
     */
    private void showUnbindPopup() {
        View contentView = LayoutInflater.from(activity).inflate(
                LayoutIds.p_w_unbind_bank_card_pop, null);
        // The last argument makes the popup focusable, so it takes key and touch focus while
        // shown.
        PopupWindow unbindPopupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, true);
        unbindPopupWindow.setOutsideTouchable(true);
        // A background drawable is set so that setOutsideTouchable takes effect and a touch
        // outside the popup closes it.
        unbindPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        unbindPopupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

        TextView confirm = contentView.findViewById(ViewIds.p_w_unbind_bank_card_unbind);
        // Each button listener receives the popup so it can dismiss it.
        confirm.setOnClickListener(new UnbindCardClickListener(this, unbindPopupWindow));
        TextView cancel = contentView.findViewById(ViewIds.p_w_unbind_bank_card_cancel);
        cancel.setOnClickListener(new CancelPopupClickListener(this, unbindPopupWindow));
    }

    /**
     * 解绑银行卡
     */
    @Override
    public void unbindCard() {
        // Unlike querySign, there is no network check and no loading indicator.
        // UnbindResponseCallback shows the server message and finishes the activity whatever the
        // outcome.
        Map<String, String> requestParams = new HashMap<>();

        String cardId = view.getCardId();
        requestParams.put("card_id", cardId);
        String authcookie = UserInfoTools.getUserAuthCookie();
        requestParams.put("authcookie", authcookie);
        String userId = UserInfoTools.getUID();
        // The key is uid here but user_id in querySign; each signature is computed over its own
        // request's key names.
        requestParams.put("uid", userId);
        String platform = PlatformCodes.getChannelCode(activity);
        requestParams.put("platform", platform);

        HttpRequest<WBaseModel> httpRequest = BankCardRequests.unbindCard(authcookie, cardId, userId,
                platform, Md5Tools.md5Signature(requestParams, authcookie));
        httpRequest.sendRequest(new UnbindResponseCallback(this));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Other view ids are ignored.
        if (id == ViewIds.phoneTopBack) {
            ActivityUtils.finishActivity(activity);
        } else if (id == ViewIds.phoneRightTxt) {
            showUnbindPopup();
            // The manage pingback is sent after the popup is shown.
            PingbackSender.sendBlockEvent("20", "binded_card", null, "manage");
        }
    }

    /**
     * 查询签約
     */
    void querySign() {
        // Offline, only a toast appears; the view's loading and error methods are not called.
        if (!BaseCoreUtil.isNetAvailable((Context) activity)) {
            ToastUtils2.showToast(activity, activity.getString(StringIds.p_network_error));
            return;
        }

        Map<String, String> requestParams = new HashMap<>();

        String cardId = view.getCardId();
        requestParams.put("card_id", cardId);
        String authcookie = UserInfoTools.getUserAuthCookie();
        requestParams.put("authcookie", authcookie);
        String userId = UserInfoTools.getUID();
        requestParams.put("user_id", userId);

        HttpRequest<WQueryCardSignModel> httpRequest = BankCardRequests.querySign(cardId, userId, authcookie,
                Md5Tools.md5Signature(requestParams, authcookie));
        // Loading is shown only after the request is built; QuerySignCallback hides it on both
        // success and failure.
        view.showLoading();
        httpRequest.sendRequest(new QuerySignCallback(this));
    }

    /**
     * 展示签约信息
     */
    void showSignDialog(String tip) {
        String tipMessage;
        // A null or empty server tip falls back to the local p_w_card_has_sign string.
        if (TextUtils.isEmpty(tip)) {
            tipMessage = activity.getString(StringIds.p_w_card_has_sign);
        } else {
            tipMessage = tip;
        }

        // Dismissed before reassigning, so only one sign dialog is shown at a time.
        dismissSignDialog();

        signDialog = PayDialog.newInstance(activity, null);
        signDialog.setMessage(tipMessage);
        signDialog.setPositiveBtnText(activity.getString(StringIds.p_ok), new SignDialogOkListener(this));
        // Back on this dialog only closes it, while OK also finishes the activity.
        signDialog.setOnKeyListener(new SignDialogKeyListener(this));
        signDialog.show();
    }

    @Override
    public View.OnClickListener getOnClickListener() {
        return this;
    }

    @Override
    public boolean isBackInterceptable() {
        return true;
    }
}
