/*
 * Handles unbinding a bank card. The right title button opens a full-screen popup, and choosing
 * unbind checks the network, then queries whether the card is bound by a signed agreement. For a
 * signed card, a dialog is shown that closes the activity on OK; for an unsigned card, the view is
 * sent to the pay-password verification page. unbindBankCard, exposed through the contract, sends
 * the unbind request and closes the activity whatever the outcome. Each request carries an MD5
 * signature computed over its parameter map, with the auth cookie as key.
 */
package com.iqiyi.finance.security.bankcard.presenters;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iqiyi.basefinance.dialog.PayDialog;
import com.iqiyi.basefinance.encryption.Md5Tools;
import com.iqiyi.basefinance.log.DbLog;
import com.iqiyi.basefinance.pingback.PayPingbackHelper;
import com.iqiyi.basefinance.toast.PayToast;
import com.iqiyi.basefinance.user.UserInfoTools;
import com.iqiyi.basefinance.util.BaseCoreUtil;
import com.iqiyi.finance.security.R;
import com.iqiyi.finance.security.bankcard.contracts.IUnbindBankCardContract;
import com.iqiyi.finance.security.bankcard.models.WQueryCardSignModel;
import app.bankcard.request.BankCardRequests;
import com.iqiyi.finance.security.pay.models.WBaseModel;
import com.iqiyi.finance.wrapper.constants.CommonConstants;
import com.iqiyi.finance.wrapper.utils.WUtitls;
import com.velreren.net.adapter.HttpRequest;
import com.velreren.net.adapter.INetworkCallback;

import java.util.HashMap;
import java.util.Map;

public class WUnbindBankCardPresenter implements View.OnClickListener, IUnbindBankCardContract.IPresenter {

    private Activity activity;

    private PayDialog dialog;

    private IUnbindBankCardContract.IView iView;

    public WUnbindBankCardPresenter(Activity activity, IUnbindBankCardContract.IView iView) {
        this.activity = activity;
        this.iView = iView;
        // Registers with the view at construction so the view can reach the presenter before any
        // click arrives.
        this.iView.setPresenter(this);
    }

    @Override
    public View.OnClickListener getClickListen() {
        return this;
    }

    @Override
    public boolean isSupportKeyBack() {
        return true;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Back closes the activity directly; the right title text opens the unbind popup and
        // records a manage pingback.
        if (i == R.id.phoneTopBack) {
            WUtitls.closeActivity(activity);
        } else if (i == R.id.phoneRightTxt) {
            showUnbindPopup();
            PayPingbackHelper.sendPingback("20", "binded_card", null, "manage");
        }
    }

    private void showUnbindPopup() {
        View view = LayoutInflater.from(activity).inflate(R.layout.p_w_unbind_bank_card_pop, null);
        // The final true makes the popup focusable; together with outside-touchable and a non-null
        // background drawable, this lets outside touches and the back key dismiss it on older
        // platform levels.
        final PopupWindow popupWindow = new PopupWindow(view,
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Anchored to the decor view at the bottom with zero offsets, so the full-screen popup
        // covers the whole window.
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        TextView unbindTv = view.findViewById(R.id.p_w_unbind_bank_card_unbind);
        unbindTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed before the sign query starts, so the loading indicator
                // and any later dialog appear over the page rather than the popup.
                popupWindow.dismiss();
                querySignStatus();
                PayPingbackHelper.sendPingback("20", "binded_card", "manage", "unbind");
            }
        });
        TextView cancelTv = view.findViewById(R.id.p_w_unbind_bank_card_cancel);
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                PayPingbackHelper.sendPingback("20", "binded_card", "manage", "cancel");
            }
        });
    }

    /***
     * 解绑银行卡
     */
    @Override
    public void unbindBankCard() {
        // The signature covers card_id, authcookie, uid and platform, the same four values passed
        // to unbindCard.
        Map<String, String> params = new HashMap<>();

        String cardId = iView.getCardId();
        params.put("card_id", cardId);

        String authCookie = UserInfoTools.getUserAuthCookie();
        params.put("authcookie", authCookie);

        String uid = UserInfoTools.getUID();
        params.put("uid", uid);

        String platform = CommonConstants.WalletPlatformCode.getP2Platform(activity);
        params.put("platform", platform);

        // Unlike querySignStatus, this request has no network check and no loading indicator.
        HttpRequest<WBaseModel> request = BankCardRequests.unbindCard(authCookie, cardId, uid, platform, Md5Tools.md5Signature(params, authCookie));
        request.sendRequest(new INetworkCallback<WBaseModel>() {
            @Override
            public void onResponse(WBaseModel wBaseModel) {
                // Any non-null response, whether or not it succeeded, has its msg shown through
                // showDataError, and the activity is closed in every branch, including the error
                // callback.
                if (wBaseModel != null) {
                    iView.showDataError(wBaseModel.msg);
                } else {
                    iView.showDataError("");
                }
                WUtitls.closeActivity(activity);
            }

            @Override
            public void onErrorResponse(Exception e) {
                // Only a fixed label and a string resource are logged here, not the exception
                // itself.
                DbLog.i("WUnbindBankCardPresenter", "unbindBankCard:" + activity.getString(R.string.p_getdata_error));
                iView.showDataError("");
                WUtitls.closeActivity(activity);
            }
        });
    }

    /***
     * 验证签约情况
     */
    private void querySignStatus() {
        // The network check comes before the loading indicator, so offline the user sees only a
        // toast, and the popup is already gone.
        if (!BaseCoreUtil.isNetAvailable(activity)) {
            PayToast.showCustomToast(activity, activity.getString(R.string.p_network_error));
            return;
        }

        Map<String, String> params = new HashMap<>();

        String cardId = iView.getCardId();
        params.put("card_id", cardId);

        String authCookie = UserInfoTools.getUserAuthCookie();
        params.put("authcookie", authCookie);

        String userId = UserInfoTools.getUID();
        // This query signs the user id under the key user_id, while the unbind request uses uid;
        // both values come from getUID.
        params.put("user_id", userId);

        HttpRequest<WQueryCardSignModel> request = BankCardRequests.querySign(cardId, userId, authCookie, Md5Tools.md5Signature(params, authCookie));
        iView.showLoading();
        request.sendRequest(new INetworkCallback<WQueryCardSignModel>() {
            @Override
            public void onResponse(WQueryCardSignModel wQueryCardSignModel) {
                // Loading is dismissed first in both callbacks, before any dialog, page change or
                // error is shown.
                iView.dismissLoad();
                if (wQueryCardSignModel != null) {
                    // Only code A00000 is examined further: if isSigned is true the agreement
                    // dialog is shown, and if false the view goes to pay-password verification;
                    // any other code shows the server message.
                    if ("A00000".equals(wQueryCardSignModel.code)) {
                        if (wQueryCardSignModel.isSigned) {
                            showSignedDialog(wQueryCardSignModel.tip);
                        } else {
                            iView.toVerifyPayPwdPage();
                        }
                    } else {
                        iView.showDataError(wQueryCardSignModel.msg);
                    }
                } else {
                    iView.showDataError("");
                }
            }

            @Override
            public void onErrorResponse(Exception e) {
                iView.dismissLoad();
                DbLog.i("WUnbindBankCardPresenter", "querySign" + e);
                iView.showDataError("");
            }
        });
    }

    /**
     * 提示该卡已经存在签约协议
     */
    private void showSignedDialog(String tip) {

        // A null or empty tip falls back to the card-has-sign string resource.
        if (TextUtils.isEmpty(tip)) {
            tip = activity.getString(R.string.p_w_card_has_sign);
        }

        dismissDialog();
        dialog = PayDialog.newInstance(activity, null);
        dialog.setMessageText(tip)
                .setPositiveBtnText(activity.getString(R.string.p_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        WUtitls.closeActivity(activity);
                    }
                });
        // Back dismisses the dialog and consumes the key without closing the activity, whereas OK
        // also closes the activity.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialogInterface.dismiss();
                    return true;
                }
                return false;
            }
        });
        dialog.show();
    }

    private void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
