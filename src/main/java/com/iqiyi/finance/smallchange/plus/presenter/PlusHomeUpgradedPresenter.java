/*
 * Adds a quick-withdraw call to the home pop-up logic for the upgraded home page. quickWithdraw
 * sends the take-out request; on a reply it dismisses loading, lets updateResult close or clear
 * the SMS and password dialogs from the reply's fold and wipe flags, then shows a result dialog or
 * a toast. Network errors and null replies are treated as flag "1", which closes both dialogs. The
 * view passed in must also implement the upgraded view interface, because every view call goes
 * through a cast.
 */
package com.iqiyi.finance.smallchange.plus.presenter;

import android.text.TextUtils;

import com.iqiyi.basefinance.toast.PayToast;
import com.iqiyi.finance.smallchange.plus.contracts.IHomeUpgadedContract;
import com.iqiyi.finance.smallchange.plus.contracts.IPlusBaseHomeContract;
import com.iqiyi.finance.smallchange.plus.model.TakeOutMoney;
import com.iqiyi.finance.smallchange.plus.request.WPlusRequestBuilder;
import com.iqiyi.pay.QYFinanceManager;
import com.iqiyi.pay.finance.R;
import com.velreren.net.adapter.INetworkCallback;

/**
 * 升级后首页逻辑
 */
public class PlusHomeUpgradedPresenter extends PlusHomePresenter implements IHomeUpgadedContract.IHomeUpgadedPresenter {

    public PlusHomeUpgradedPresenter(IPlusBaseHomeContract.IPlusHomeView iView) {
        super(iView);
    }

    /**
     * Casts on each call; a view that does not implement IHomeUpgadedView throws
     * ClassCastException on first use.
     */
    private IHomeUpgadedContract.IHomeUpgadedView getUpgradedView() {
        return (IHomeUpgadedContract.IHomeUpgadedView) iView;
    }

    /**
     * 取现接口
     */
    @Override
    public void quickWithdraw(long orderId, String takeCardNo, String trdPwd, long couponId, String encryptKey) {
        WPlusRequestBuilder.getTakeOutMoneyRequest(orderId, takeCardNo, trdPwd, couponId, encryptKey).sendRequest(
                new INetworkCallback<TakeOutMoney>() {
                    @Override
                    public void onResponse(TakeOutMoney takeOutMoney) {
                        handleWithdrawResult(takeOutMoney);
                    }

                    private void handleWithdrawResult(TakeOutMoney takeOutMoney) {
                        getUpgradedView().dismissLoading();
                        if (takeOutMoney != null) {
                            // Runs before the code check, so the dialog state follows the reply's
                            // flags whether or not the code is "SUC00000".
                            updateResult(takeOutMoney.is_window_fold, takeOutMoney.is_wipe_input);
                            if (takeOutMoney.code.equals("SUC00000")) {
                                // Statuses 1 and 2 both show the dialog with true, status 3 with
                                // false; any other status falls through to a toast of the
                                // description.
                                if (takeOutMoney.status == 1) {
                                    getUpgradedView().showResultDialog(takeOutMoney.icon, takeOutMoney.description, true);
                                } else if (takeOutMoney.status == 2) {
                                    getUpgradedView().showResultDialog(takeOutMoney.icon, takeOutMoney.description, true);
                                } else if (takeOutMoney.status == 3) {
                                    getUpgradedView().showResultDialog(takeOutMoney.icon, takeOutMoney.description, false);
                                } else {
                                    //其他情况一律弹Toast
                                    PayToast.showCustomToast(QYFinanceManager.getInstance().mContext, takeOutMoney.description);
                                }
                            } else {
                                // On any other code a non-empty description is shown in a dialog
                                // with false; otherwise msg is shown as a toast.
                                if (!TextUtils.isEmpty(takeOutMoney.description)) {
                                    getUpgradedView().showResultDialog(takeOutMoney.icon, takeOutMoney.description, false);
                                } else {
                                    PayToast.showCustomToast(QYFinanceManager.getInstance().mContext, takeOutMoney.msg);
                                }
                            }
                        } else {
                            PayToast.showCustomToast(QYFinanceManager.getInstance().mContext, QYFinanceManager.getInstance().mContext.getString(R.string.p_try_again));
                            updateResult("1", "1");
                        }
                    }

                    @Override
                    public void onErrorResponse(Exception e) {
                        getUpgradedView().dismissLoading();
                        PayToast.showCustomToast(QYFinanceManager.getInstance().mContext, QYFinanceManager.getInstance().mContext.getString(R.string.p_try_again));
                        updateResult("1", "1");
                    }
                }
        );
    }

    /**
     * Anything other than "2" in code, null included, dismisses both the SMS and password dialogs;
     * "2" keeps them open and clears the password input only when type is "1". E.g. ("2", "0")
     * changes nothing.
     */
    public void updateResult(String code, String type) {
        if ("1".equals(code)) {
            getUpgradedView().dismissSmsDialog();
            getUpgradedView().dismissPwdDialog();
        } else if ("2".equals(code)) {
            if ("1".equals(type)) {
                getUpgradedView().clearPwdInputContent();
            }

        } else {
            getUpgradedView().dismissSmsDialog();
            getUpgradedView().dismissPwdDialog();
        }
    }
}
