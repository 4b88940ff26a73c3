/*
 * Drives the recharge flow shown by a WithdrawView. verifySms loads the pre-transaction home data
 * with trade type 1, submitWithdraw asks for contract-SMS auth info, and withdraw sends the
 * recharge itself, answered by SaveMoneyCallback. Fetched auth info goes through handleAuthInfo,
 * which chooses between the account screen and the payment-password dialog from sign_status and
 * the inherited homeModel. handleSaveResult turns the server's fold and wipe flags into window
 * actions after a recharge answer.
 */
package app.auth.name;

import android.app.Activity;

import com.iqiyi.finance.smallchange.plus.model.AuthInfo;
import com.iqiyi.finance.smallchange.plus.model.SaveMoney;
import com.velreren.net.adapter.HttpRequest;

import app.loan.track.LoanTracker;
import finance.plus.recharge.request.PlusRequests;
import recharge.contract.WithdrawPresenter;
import recharge.contract.WithdrawView;

import java.util.Map;

public class AuthPresenter extends PlusBase implements WithdrawPresenter {

    Activity activity;
    WithdrawView view;
    AuthInfo authInfo;

    public AuthPresenter(Activity activity, WithdrawView view) {
        this.activity = activity;
        this.view = view;
        // Registering in the constructor gives the view this presenter as soon as it is built;
        // view must not be null here.
        this.view.setPresenter(this);
    }

    // Lets the request callbacks hand over fetched auth info
    static void access$5500(AuthPresenter presenter, AuthInfo authInfo) {
        // handleAuthInfo is private, so this static method is how other code in the package
        // reaches it.
        presenter.handleAuthInfo(authInfo);
    }

    @Override
    public void verifySms(String type, String content) {
        requestHome(1, type, content, new HomeCallback(this));
    }

    @Override
    public AuthInfo getWithdrawAuthInfo() {
        return authInfo;
    }

    @Override
    public void submitWithdraw(Map<String, String> requestParams) {
        HttpRequest<AuthInfo> authInfoRequest = PlusRequests.getContractSmsRequest(requestParams);
        authInfoRequest.sendRequest(new AuthCallback(this, requestParams));
    }

    private void handleAuthInfo(AuthInfo authInfo) {
        if (authInfo != null) {
            // The balance is read from the view before branching, so either screen gets the amount
            // shown when the auth info arrived.
            long amount = view.getAvailableBalance();
            // sign_status 1 goes straight to the account screen with the signed flag true, and 2
            // needs homeModel to choose between password and SMS. Any other value, or a null
            // authInfo, does nothing.
            if (authInfo.sign_status == 1) {
                LoanTracker.trackValidateBank(view.getCardId());
                view.showAccount(amount, true, authInfo);
            } else if (authInfo.sign_status == 2 && homeModel != null) {
                // homeModel is null after a failed page load; the page then shows its empty state,
                // so neither dialog opens.
                if (homeModel.recharge.isPwdSet.equals("1")) {
                    // isPwdSet "1" opens the password dialog; any other value shows the account
                    // screen with the signed flag false and tracks SMS validation instead.
                    view.showPwdDialog(amount);
                    LoanTracker.trackValidatePaycode(view.getCardId());
                } else {
                    view.showAccount(amount, false, authInfo);
                    LoanTracker.trackValidateSms(view.getCardId());

                }

            }
        }

    }

    @Override
    public void withdraw(long amount, String sign, String product_code, String firstCardNumber, String mobile, String smscode, String token) {
        // All seven values go into the request unchanged; SaveMoneyCallback handles the answer and
        // dismisses the view's loading.
        HttpRequest<SaveMoney> request = PlusRequests.getRechargeRequest(amount, sign, product_code, firstCardNumber, mobile, smscode, token);
        request.sendRequest(new SaveMoneyCallback(this));
    }

    // result "1" (or unknown) folds the window; "2" keeps it and wipes the input when hasInput is "1"
    public void handleSaveResult(String result, String hasInput) {
        // Example: SaveMoneyCallback passes ("1","1") on a null response or an error, which folds
        // and resets. ("2","0") leaves the window and its input untouched, and a null result takes
        // the final fold-and-reset branch.
        if ("1".equals(result)) {
            view.foldWindow();
            view.resetWindow();
        } else if ("2".equals(result)) {
            if ("1".equals(hasInput)) {
                view.wipeInput();
            }
        } else {
            view.foldWindow();
            view.resetWindow();
        }
    }

}
