/*
 * Drives the withdraw flow behind a RechargeWithdrawView. verifySms loads the pre-transaction home
 * data with trade type 2, verifyPwd requests a benefit prediction, and withdraw sends the take-out
 * itself. Answers come back through RechargeHomeCallback, CustomerPredictCallback and
 * TakeOutCallback, which in turn write homeModel, prune requests and call handleResult.
 */
package app.auth.name;

import android.app.Activity;

import com.iqiyi.finance.smallchange.plus.model.GetCustomerPredictModel;
import com.iqiyi.finance.smallchange.plus.model.TakeOutMoney;
import com.velreren.net.adapter.HttpRequest;

import finance.plus.recharge.request.PlusRequests;
import recharge.contract.RechargeWithdrawView;
import recharge.contract.SmsPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Withdraw flow presenter; only predict requests go into requests, so cancel cancels those
 * alone.
 */
public class WithdrawPresenter extends PlusBase implements SmsPresenter{
    Activity activity;
    RechargeWithdrawView view;
    /**
     * Pending predict requests; each one stays here from verifyPwd until its callback removes it
     * or cancel clears the list.
     */
    List<HttpRequest> requests = new ArrayList<>();

    public WithdrawPresenter(Activity activity, RechargeWithdrawView view) {
        this.activity = activity;
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void verifySms(String bankCardType, String bankCardShortNum) {
        requestHome(2,bankCardType,bankCardShortNum,new RechargeHomeCallback(this));
    }

    @Override
    public void cancel() {
        if (requests == null || requests.size() == 0) {
            return;
        }
        // Answered requests leave the list in their callback; a cancelled one gets no answer, so
        // the list is emptied here.
        for (HttpRequest request : requests) {
            request.cancel();
        }
        requests.clear();
    }

    @Override
    public void withdraw(long amount, String token, String shortOrderNo,long accrualDays, String inputString) {
        HttpRequest<TakeOutMoney> requestTakeOut = PlusRequests.getWithdrawRequest(amount, token, shortOrderNo,accrualDays, inputString);
        requestTakeOut.sendRequest(new TakeOutCallback(this));
    }

    @Override
    public void verifyPwd(long balance, String customer_real_interest_tmp, String additional_real_rate_tmp) {
        HttpRequest<GetCustomerPredictModel> requestPredict = PlusRequests.getBenefitCalculateRequest(balance, customer_real_interest_tmp, additional_real_rate_tmp);
        // The request is listed before it is sent, so cancel can reach it while it is in flight
        // and its callback finds it to remove.
        requests.add(requestPredict);
        requestPredict.sendRequest(new CustomerPredictCallback(this, requestPredict));
    }

    // result "1" (or unknown) folds the window; "2" keeps it and wipes the input when hasInput is "1"
    public void handleResult(String result, String hasInput) {
        // Any result other than "2", null included, dismisses both the SMS and password dialogs.
        // "2" with hasInput "1" shows the password dialog again, and "2" with any other hasInput
        // changes nothing.
        if ("1".equals(result)) {
            view.dismissSmsDialog();
            view.dismissPwdDialog();
        } else if ("2".equals(result)) {
            if ("1".equals(hasInput)) {
                view.showPwdDialog();
            }
        } else {
            view.dismissSmsDialog();
            view.dismissPwdDialog();
        }
    }

}
