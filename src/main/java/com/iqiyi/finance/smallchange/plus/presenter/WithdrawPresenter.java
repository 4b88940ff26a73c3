/*
 * Drives a withdrawal screen. It loads the page data, sends the withdrawal itself and fetches a
 * prediction for an entered amount, passing each result to the view. The constructor registers
 * itself with the view, so the view and presenter refer to each other. The page model lives in the
 * inherited homeModel field, which is set to null on any failure. Prediction requests stay in
 * requestList until they answer, so cancelAllPredictRequest can cancel those still waiting.
 * Withdrawal results also drive dialog closing and input clearing through updateResult.
 */
package com.iqiyi.finance.smallchange.plus.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.iqiyi.basefinance.toast.PayToast;
import com.iqiyi.finance.smallchange.plus.contracts.IWithdrawContract;
import com.iqiyi.finance.smallchange.plus.model.GetCustomerPredictModel;
import com.iqiyi.finance.smallchange.plus.model.RechargeAndWithdrawHomeModel;
import com.iqiyi.finance.smallchange.plus.model.TakeOutMoney;
import com.iqiyi.finance.smallchange.plus.request.WPlusRequestBuilder;
import com.iqiyi.pay.finance.R;
import com.velreren.net.adapter.HttpRequest;
import com.velreren.net.adapter.INetworkCallback;

import java.util.ArrayList;
import java.util.List;

public class WithdrawPresenter extends WBaseRechargeAndWithdrawPresenter implements IWithdrawContract.IWithdrawPresenter{
    private Activity activity;
    private IWithdrawContract.IWithdrawView view;
    /**
     * Holds prediction requests that have been sent but not yet answered. Each is added before
     * sending and removed in either callback.
     */
    private List<HttpRequest> requestList = new ArrayList<HttpRequest>();

    public WithdrawPresenter(Activity activity, IWithdrawContract.IWithdrawView view) {
        this.activity = activity;
        this.view = view;
        // The view gets its back-reference here, before any network call can reach it.
        this.view.setPresenter(this);
    }

    @Override
    public void getPageDataFromNetwork(String bankCardId, String type) {
        // The first argument is passed straight to the inherited getPageData. Only a response
        // whose code is "SUC00000" is kept as homeModel.
        getPageData(2, bankCardId, type, new INetworkCallback<RechargeAndWithdrawHomeModel>() {
            @Override
            public void onResponse(RechargeAndWithdrawHomeModel response) {
                handleHomeModel(response);
            }

            @Override
            public void onErrorResponse(Exception e) {
                // An error gives the view null, the same as a non-success code, so updateView must
                // accept a null model.
                homeModel = null;
                view.updateView(homeModel);
            }

            public void handleHomeModel(RechargeAndWithdrawHomeModel response) {
                if(response != null && response.code.equals("SUC00000")) {
                    homeModel =response;
                } else {
                    homeModel = null;
                }
                view.updateView(homeModel);
            }
        });
    }

    @Override
    public void doTakeOutMoney(long amount, String bankCardId, String saveTrade, long sessionId, String smsCode) {

        HttpRequest<TakeOutMoney> request = WPlusRequestBuilder.getTakeOutMoneyRequest(amount, bankCardId, saveTrade, sessionId, smsCode);
        request.sendRequest(new INetworkCallback<TakeOutMoney>() {
            @Override
            public void onResponse(TakeOutMoney response) {
                handleTakeOutResult(response);
            }

            public void handleTakeOutResult(TakeOutMoney response) {
                // Both loading indicators close before any outcome is shown, on this path and in
                // onErrorResponse alike.
                view.dismissLoading();
                view.dismissProgressLoading();
                if(response == null) {
                    PayToast.showCustomToast(activity, activity.getString(R.string.p_try_again));
                    // Passing "1","1" closes both the SMS and password dialogs, as a server fold
                    // would.
                    updateResult("1","1");
                    return;
                }

                // The server's panel flags are applied first, so dialogs close or the password
                // clears before the result dialog or toast appears.
                updateResult(response.is_window_fold,response.is_wipe_input);

                // Statuses 1 and 2 show the result dialog with true as the third argument, and
                // status 3 with false. Any other status only toasts the description. For example,
                // status 3 calls showResultDialog(icon, description, false, button).
                if(response.code.equals("SUC00000")) {
                    if(response.status == 1) {
                        view.showResultDialog(response.icon, response.description, true,response.button);
                    } else if (response.status == 2) {
                        view.showResultDialog(response.icon, response.description, true,response.button);
                    } else if (response.status == 3) {
                        view.showResultDialog(response.icon, response.description, false,response.button);
                    } else  {
                        PayToast.showCustomToast(activity, response.description);
                    }
                } else {
                    // On a non-success code, a description goes into a dialog. Without one, the
                    // msg field is toasted instead.
                    if (!TextUtils.isEmpty(response.description)) {
                        view.showResultDialog(response.icon, response.description, false,response.button);
                    } else {
                        PayToast.showCustomToast(activity, response.msg);
                    }
                }

            }

            @Override
            public void onErrorResponse(Exception e) {
                view.dismissLoading();
                view.dismissProgressLoading();
                PayToast.showCustomToast(activity, activity.getString(R.string.p_try_again));
                updateResult("1", "1");
            }
        });
    }

    @Override
    public void getPredict(long amount, String withdrawBankCard, String withdrawChannelId) {
        // The request is final so both callbacks can remove this exact request from requestList.
        // The withdrawal request above is never tracked, so it cannot be cancelled.
        final HttpRequest<GetCustomerPredictModel> request = WPlusRequestBuilder.getPredictRequest(amount, withdrawBankCard, withdrawChannelId);
        requestList.add(request);
        request.sendRequest(new INetworkCallback<GetCustomerPredictModel>() {
            @Override
            public void onResponse(GetCustomerPredictModel response) {
                // The request is removed before handling, so the list only ever holds requests
                // still waiting.
                requestList.remove(request);
                handlePredictResult(response);
            }

            @Override
            public void onErrorResponse(Exception e) {
                requestList.remove(request);
                view.updatePredict(null);
                PayToast.showCustomToast(activity, activity.getString(R.string.p_try_again));
            }

            public void handlePredictResult(GetCustomerPredictModel response) {
                // A null response toasts a retry hint, while a non-success code silently becomes
                // null. In both cases updatePredict receives null; otherwise it receives the
                // response.
                if(response == null) {
                    PayToast.showCustomToast(activity, activity.getString(R.string.p_try_again));
                } else {
                    if(!response.code.equals("SUC00000")) {
                        response = null;
                    }
                }
                view.updatePredict(response);
            }
        });
    }

    @Override
    public void cancelAllPredictRequest() {
        // Calls cancel on every tracked request. A cancelled request gets no answer, so the list
        // is emptied here.
        if(requestList != null && requestList.size() != 0) {
            for (HttpRequest r : requestList) {
                r.cancel();
            }
            requestList.clear();
        }
    }

    /**
     * Turns the server flags into dialog actions. "1" closes both dialogs. "2" keeps the panel and
     * clears the password only when mIsWipePwd is "1". Any other value, null included, closes both
     * like "1". For example, ("2","0") changes nothing.
     */
    public void updateResult(String mIsWindowFold, String mIsWipePwd) {
        if ("1".equals(mIsWindowFold)) {//提现面板关闭，清除所有输入内容
            view.dismissSmsDialog();
            view.dismissPwdDialog();
        } else if ("2".equals(mIsWindowFold)) {//提现面板不关闭，清除输入密码框内容
            if ("1".equals(mIsWipePwd)) {
                view.clearPwdInputContent();
            }
        } else {
            view.dismissSmsDialog();
            view.dismissPwdDialog();
        }
    }
}
