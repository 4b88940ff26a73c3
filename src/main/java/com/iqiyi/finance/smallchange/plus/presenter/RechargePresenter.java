/*
 * Drives the recharge screen: it loads the page model into the shared homeModel, fetches auth info
 * and uses it to choose SMS or password verification, then sends the save-money request and folds
 * or clears the verification dialogs as the reply says. Each network reply ends in a view call,
 * and null stands for a failed page load. The password branch can only run after a successful page
 * load, because applyAuthInfo reads homeModel.
 */
package com.iqiyi.finance.smallchange.plus.presenter;

import android.app.Activity;

import com.iqiyi.basefinance.toast.PayToast;
import com.iqiyi.finance.smallchange.plus.contracts.IRechargeContract;
import com.iqiyi.finance.smallchange.plus.model.AuthInfo;
import com.iqiyi.finance.smallchange.plus.model.RechargeAndWithdrawHomeModel;
import com.iqiyi.finance.smallchange.plus.model.SaveMoney;
import com.iqiyi.finance.smallchange.plus.pingback.PlusPingbackHelper;
import com.iqiyi.finance.smallchange.plus.request.WPlusRequestBuilder;
import com.iqiyi.pay.finance.R;
import com.velreren.net.adapter.INetworkCallback;

import java.util.Map;

public class RechargePresenter extends WBaseRechargeAndWithdrawPresenter implements
    IRechargeContract.IRechargePresenter {
    private IRechargeContract.IRechargeView view;
    /**
     * Holds the last auth reply whose code was "SUC00000". An error, a null reply or any other
     * code sets it to null, so getAuthInfo returns null after a failed fetch.
     */
    private AuthInfo authInfo;
    private Activity activity;
    public RechargePresenter(Activity activity, IRechargeContract.IRechargeView view) {
        this.activity = activity;
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public RechargeAndWithdrawHomeModel getHomeData() {
        return homeModel;
    }

    @Override
    public AuthInfo getAuthInfo() {
        return authInfo;
    }

    @Override
    public void getPageDataFromNetwork(String action, String paramMap) {
        // Passes type 1 to the shared page request. Every outcome replaces homeModel, so a stale
        // model never survives a failed reload.
        getPageData(1, action, paramMap, new INetworkCallback<RechargeAndWithdrawHomeModel>() {
            @Override
            public void onResponse(RechargeAndWithdrawHomeModel rechargeAndWithdrawHomeModel) {
                handleHomeDataResponse(rechargeAndWithdrawHomeModel);
            }

            @Override
            public void onErrorResponse(Exception e) {
                homeModel = null;
                view.updateView(homeModel);
            }

            public void handleHomeDataResponse(RechargeAndWithdrawHomeModel rechargeAndWithdrawHomeModel) {
                // A reply with any code other than "SUC00000" is handled like a network error:
                // homeModel becomes null and the view is updated with null.
                if (rechargeAndWithdrawHomeModel != null && rechargeAndWithdrawHomeModel.code.equals("SUC00000")) {
                    homeModel = rechargeAndWithdrawHomeModel;
                } else {
                    homeModel = null;
                }
                view.updateView(homeModel);
            }
        });
    }

    @Override
    public void getAuth(Map<String, String> paramMap) {
        WPlusRequestBuilder.getAuthInfo(paramMap).sendRequest(new INetworkCallback<AuthInfo>() {
            @Override
            public void onResponse(AuthInfo authInfo) {
                handleAuthResponse(authInfo);
            }

            @Override
            public void onErrorResponse(Exception e) {
                authInfo = null;
                // Only the error toast is shown here. applyAuthInfo is not reached, so no
                // verification dialog opens.
                view.dismissLoading();
                PayToast.showCustomToast(activity, activity.getString(R.string.p_try_again));
            }

            public void handleAuthResponse(AuthInfo authInfoModel) {
                view.dismissLoading();
                if (authInfoModel != null) {
                    if (authInfoModel.code.equals("SUC00000")) {
                        authInfo = authInfoModel;
                        // Dialog routing happens only for action_type "1". Other action types just
                        // cache the info for getAuthInfo.
                        if ("1".equals(paramMap.get("action_type"))) {
                            applyAuthInfo(authInfo);
                        }
                    } else {
                        authInfo = null;
                        PayToast.showCustomToast(activity, authInfoModel.msg);
                    }
                } else {
                    authInfo = null;
                    PayToast.showCustomToast(activity, activity.getString(R.string.p_try_again));
                }
            }

        });
    }

    /**
     * Picks the verification step from sign_status. Status 1 always opens SMS with true. Status 2
     * opens password entry when the page says a password is set, and SMS with false otherwise. Any
     * other status opens nothing. The amount read from the view goes to whichever dialog opens.
     */
    private void applyAuthInfo(AuthInfo authInfo) {
        if (authInfo != null) {
            long cach = view.getInputFee();
            if (authInfo.sign_status == 1) {
                //短信验证
                PlusPingbackHelper.showSaveMoneySms1(view.getVFC());
                view.goSms(cach, true, authInfo);
            } else if (authInfo.sign_status == 2 && homeModel != null) {
                // homeModel is null after a failed page load; the page then shows its retry view,
                // so neither dialog opens.
                if (homeModel.recharge.isPwdSet.equals("1")) {
                    //验证密码
                    view.goVerifyPwd(cach);
                    PlusPingbackHelper.showSaveMoneyVerigyPwd(view.getVFC());
                } else {
                    //短信验证
                    view.goSms(cach, false, authInfo);
                    PlusPingbackHelper.showSaveMoneySms2(view.getVFC());
                }
            }
        }
    }

    @Override
    public void doSaveMoney(long fee, String code, String phone, String authcookie, String smsNumber, String pwd,
                            String cm_id) {
        // The reply is judged in two steps. First the fold and wipe flags are applied, whatever
        // the code. Then the code and status choose between a result dialog and a toast.
        WPlusRequestBuilder.getSaveMoneyRequest(fee, code, phone, authcookie, smsNumber, pwd, cm_id)
            .sendRequest(new INetworkCallback<SaveMoney>() {
                @Override
                public void onResponse(SaveMoney saveMoney) {
                    handleSaveMoneyResponse(saveMoney);
                }

                @Override
                public void onErrorResponse(Exception e) {
                    view.dismissLoading();
                    view.dismissProgressLoading();
                    PayToast.showCustomToast(activity, activity.getString(R.string.p_try_again));
                    // A network error closes both verification dialogs, the same as the flags
                    // "1","1".
                    updateResult("1", "1");
                }

                public void handleSaveMoneyResponse(SaveMoney saveMoney) {
                    view.dismissLoading();
                    view.dismissProgressLoading();
                    if (saveMoney != null) {
                        updateResult(saveMoney.is_window_fold, saveMoney.is_wipe_input);
                        if (saveMoney.code.equals("SUC00000")) {
                            // Statuses 1 and 2 show the result dialog with true, and status 3
                            // shows it with false. Any other status shows its description as a
                            // toast.
                            if (saveMoney.status == 1) {
                                view.showResultDialog(saveMoney.icon, saveMoney.description, true, saveMoney.button);
                            } else if (saveMoney.status == 2) {
                                view.showResultDialog(saveMoney.icon, saveMoney.description, true, saveMoney.button);
                            } else if (saveMoney.status == 3) {
                                view.showResultDialog(saveMoney.icon, saveMoney.description, false, saveMoney.button);
                            } else {
                                PayToast.showCustomToast(activity, saveMoney.description);
                            }
                        } else {
                            PayToast.showCustomToast(activity, saveMoney.msg);
                        }

                    } else {
                        // A null reply gets the same dialog handling as a network error.
                        updateResult("1", "1");
                        PayToast.showCustomToast(activity, activity.getString(R.string.p_try_again));
                    }
                }
            });
    }

    /**
     * Maps the reply flags onto the dialogs. is_window_fold "1", or any other unlisted value
     * including null, closes both the SMS and password dialogs. "2" leaves them open and clears
     * their input only when is_wipe_input is "1". Example: ("2","0") changes nothing, ("2","1")
     * clears input, ("3", anything) closes both.
     */
    public void updateResult(String is_window_fold, String is_wipe_input) {
        if ("1".equals(is_window_fold)) {
            view.dismissSmsDialog();
            view.dismissPwdDialog();
        } else if ("2".equals(is_window_fold)) {
            if ("1".equals(is_wipe_input)) {
                view.clearSmsAndPwdDialogInput();
            }
        } else {
            view.dismissSmsDialog();
            view.dismissPwdDialog();
        }
    }
}
