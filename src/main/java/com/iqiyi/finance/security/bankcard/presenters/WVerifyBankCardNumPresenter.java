/*
 * Runs the card-number entry page. Both "next" buttons, for typed or scanned cards, call
 * routeBankCard with the order code, card number, platform, uid and contract flag, and code A00000
 * moves the view to the next page. Every non-null route response is stored in verifyModel, so
 * showNotSupportCreditDialog can later hand it to the user-info page. checkBankCardNum looks up
 * card details for a number prefix, and getProInfoData loads promotional info; both update the
 * view only on recognised codes and otherwise just log exceptions. Each request is signed by MD5
 * over its parameter map, with the auth cookie as key, and the dialog field keeps one dialog shown
 * at a time.
 */
package com.iqiyi.finance.security.bankcard.presenters;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import com.iqiyi.basefinance.api.utils.PayBaseInfoUtils;
import com.iqiyi.basefinance.dialog.PayDialog;
import com.iqiyi.basefinance.encryption.Md5Tools;
import com.iqiyi.basefinance.log.DbLog;
import com.iqiyi.basefinance.pingback.PayPingbackHelper;
import com.iqiyi.basefinance.user.UserInfoTools;
import com.iqiyi.basefinance.user.UserLoginTools;
import com.iqiyi.basefinance.util.BaseCoreUtil;
import com.iqiyi.finance.security.R;
import com.iqiyi.finance.security.bankcard.contracts.IVerifyBankCardNumContract;
import com.iqiyi.finance.security.bankcard.models.WBankCardInfoModel;
import com.iqiyi.finance.security.bankcard.models.WPromotionalInfoModel;
import com.iqiyi.finance.security.bankcard.models.WVerifyBankCardNumModel;
import app.bankcard.request.BankCardRequests;
import com.iqiyi.finance.wrapper.constants.CommonConstants;
import com.velreren.net.adapter.HttpRequest;
import com.velreren.net.adapter.INetworkCallback;

import java.util.HashMap;
import java.util.Map;

public class WVerifyBankCardNumPresenter implements View.OnClickListener, IVerifyBankCardNumContract.IPresenter {

    private Activity activity;

    private PayDialog dialog;

    private IVerifyBankCardNumContract.IView iView;

    /**
     * The last non-null route response, whatever its code; it stays null until the first response
     * arrives, and showNotSupportCreditDialog passes it on as it stands.
     */
    private WVerifyBankCardNumModel verifyModel;

    public WVerifyBankCardNumPresenter(Activity activity, IVerifyBankCardNumContract.IView iView) {
        this.activity = activity;
        this.iView = iView;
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
        int id = v.getId();
        // The close/scan image clears the number; both next buttons end in verifyBankCardNum, and
        // the scan-result one sends an extra pingback first.
        if (id == R.id.phoneTopBack) {
            iView.onDoBack();
        } else if (id == R.id.p_w_close_or_scan_img) {
            iView.clearNum();
        } else if (id == R.id.p_w_bind_bank_card_next) {
            verifyBankCardNum();
        } else if (id == R.id.qy_w_bankcardscan_result_next) {
            confirmAndNext();
        }
    }

    /**
     * 确认银行卡号并下一步（来源于扫卡）
     */
    private void confirmAndNext() {
        // This confirm pingback is sent before verifyBankCardNum sends its own "next" pingback, so
        // a scan confirmation records both.
        PayPingbackHelper.add("t", "20")
                .add("rpage", "bankcard_confirm")
                .add("block", "bank_card")
                .add("rseat", "bank_card")
                .send();
        verifyBankCardNum();
    }

    @Override
    public void getProInfoData() {

        // There is no network check or loading indicator here; failures are only logged, and the
        // view keeps whatever it showed.
        Map<String, String> params = new HashMap<>();

        String authCookie = UserInfoTools.getUserAuthCookie();
        params.put("authcookie", authCookie);

        String orderCode = iView.getOrderCode();
        params.put("order_code", orderCode);

        String platform = CommonConstants.WalletPlatformCode.getP2Platform(activity);
        params.put("platform", platform);

        String userId = UserInfoTools.getUID();
        params.put("user_id", userId);

        HttpRequest<WPromotionalInfoModel> request = BankCardRequests.queryPromotionalDoc(authCookie, orderCode, platform, userId, Md5Tools.md5Signature(params, authCookie));
        request.sendRequest(new INetworkCallback<WPromotionalInfoModel>() {
            @Override
            public void onResponse(WPromotionalInfoModel wPromotionalInfoModel) {
                // A null response, or any code other than A00000, leaves the promotional info
                // unchanged.
                if (wPromotionalInfoModel != null) {
                    handleModel(wPromotionalInfoModel);
                }
            }

            private void handleModel(WPromotionalInfoModel wBaseInfoModel) {
                if ("A00000".equals(wBaseInfoModel.code)) {
                    iView.updatePromotionalInfo(wBaseInfoModel);
                }
            }

            @Override
            public void onErrorResponse(Exception e) {
                DbLog.e(e);
            }
        });
    }

    /***
     * 没有绑定手机号
     */
    @Override
    public void showBindTelDialog() {
        // The bind_phone pingback is sent when the dialog is shown, before the user chooses.
        PayPingbackHelper.add("block", "bind_phone")
                .add("mcnt", "2_1").send();
        dismissDialog();
        dialog = PayDialog.newInstance(activity, null);
        dialog.setMessageText(activity.getString(R.string.p_w_bind_tel_notice))
                .setPositiveBtnText(activity.getString(R.string.p_w_bind_tel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Binding the phone is left to UserLoginTools; cancel dismisses the dialog
                        // and sends the view back through onDoBack.
                        UserLoginTools.toBindPhone(activity);
                    }
                })
                .setNegativeBtnText(activity.getString(R.string.p_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        iView.onDoBack();
                    }
                })
                .show();
    }

    /***
     * 不支持信用卡的提示
     */
    @Override
    public void showNotSupportCreditDialog() {
        dismissDialog();
        dialog = PayDialog.newInstance(activity, null);
        dialog.setMessageText(activity.getString(R.string.p_w_not_support_credit_notice))
                .setPositiveBtnText(activity.getString(R.string.p_w_bind_card_continue), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Continuing passes the stored route response, which is null if no
                        // verification response has arrived yet.
                        iView.toVerifyUserInfoPage(verifyModel);
                    }
                })
                .show();
    }

    @Override
    public IVerifyBankCardNumContract.IView getIview() {
        return iView;
    }

    @Override
    public void checkBankCardNum(String cardNum) {
        // Offline, the error goes through the view's showDataError rather than a toast.
        if (!BaseCoreUtil.isNetAvailable(activity)) {
            iView.showDataError(activity.getString(R.string.p_network_error));
            return;
        }
        Map<String, String> params = new HashMap<>();

        String authCookie = UserInfoTools.getUserAuthCookie();
        params.put("authcookie", authCookie);

        // The prefix sent as card_num_first is the one passed in by the caller.
        String cardNumFirst = cardNum;
        params.put("card_num_first", cardNumFirst);

        // The type is always sent as "0", both in the signed map and as the cardType argument.
        String cardType = "0";
        params.put("type", cardType);

        String cversion = PayBaseInfoUtils.getClientVersion();
        params.put("cversion", cversion);

        HttpRequest<WBankCardInfoModel> request = BankCardRequests.queryCardBin(authCookie, cardNumFirst, cardType, Md5Tools.md5Signature(params, authCookie));
        request.sendRequest(new INetworkCallback<WBankCardInfoModel>() {
            @Override
            public void onResponse(WBankCardInfoModel wBankCardInfoModel) {
                if (wBankCardInfoModel != null) {
                    handleData(wBankCardInfoModel);
                }
            }

            private void handleData(WBankCardInfoModel wBankCardInfoModel) {
                // A00000 updates the card info and CARD00001 updates the card error info; any
                // other code, a null response or an exception leaves the view unchanged.
                if ("A00000".equals(wBankCardInfoModel.code)) {
                    iView.updateBankCardInfo(wBankCardInfoModel);
                } else if ("CARD00001".equals(wBankCardInfoModel.code)) {
                    iView.updateCardErrorInfo(wBankCardInfoModel);
                }
            }

            @Override
            public void onErrorResponse(Exception e) {
                DbLog.e(e);
            }
        });
    }


    /**
     * 验证银行卡号是否合法
     */
    private void verifyBankCardNum() {
        PayPingbackHelper.add("t", "20")
                .add("rpage", "input_cardno")
                .add("rseat", "next")
                .send();
        // The next pingback is sent before the network check, so it is recorded even when offline.
        if (!BaseCoreUtil.isNetAvailable(activity)) {
            iView.showDataError(activity.getString(R.string.p_network_error));
            return;
        }
        Map<String, String> params = new HashMap<>();

        String authCookie = UserInfoTools.getUserAuthCookie();
        params.put("authcookie", authCookie);

        String orderCode = iView.getOrderCode();
        params.put("order_code", orderCode);

        String bankCardNum = iView.getBankCardNum();
        params.put("card_num", bankCardNum);

        String platForm = CommonConstants.WalletPlatformCode.getP2Platform(activity);
        params.put("platform", platForm);

        String uid = UserInfoTools.getUID();
        params.put("uid", uid);

        // The view's contract value is sent unchanged as is_contract and included in the
        // signature.
        String isContract = iView.getContract();
        params.put("is_contract", isContract);

        HttpRequest<WVerifyBankCardNumModel> request = BankCardRequests.routeBankCard(authCookie, orderCode, bankCardNum, platForm, uid, isContract, Md5Tools.md5Signature(params, authCookie));
        // Loading is shown just before sending; this class never dismisses it, in any callback.
        iView.showLoading();
        request.sendRequest(new INetworkCallback<WVerifyBankCardNumModel>() {
            @Override
            public void onResponse(WVerifyBankCardNumModel wVerifyBankCardNumModel) {
                if (wVerifyBankCardNumModel != null) {
                    // The model is stored before the code is checked, so even an error response
                    // replaces verifyModel.
                    verifyModel = wVerifyBankCardNumModel;
                    if ("A00000".equals(wVerifyBankCardNumModel.code)) {
                        iView.toNextPage(wVerifyBankCardNumModel);
                    } else {
                        iView.showDataError(wVerifyBankCardNumModel.msg);
                    }
                } else {
                    // A null response and a network exception both show an empty error message.
                    iView.showDataError("");
                }
            }

            @Override
            public void onErrorResponse(Exception e) {
                DbLog.e(e);
                iView.showDataError("");
            }
        });
    }

    private void dismissDialog() {
        // Dismisses the current dialog, if any; the field keeps its reference until the next
        // dialog replaces it.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
