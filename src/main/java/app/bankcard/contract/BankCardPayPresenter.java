package app.bankcard.contract;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import ui.base.BackActionProvider;

/**
 * Besides the back action, it sends the pay request, submits card info, drives a message button
 * and ties a keyboard to the password input; setInputReady passes input readiness.
 */
public interface BankCardPayPresenter extends BackActionProvider {

    void sendPayRequest();

    void submitCardInfo();

    void sendSmsCode(TextView messageButton);

    void setupKeyboard(LinearLayout container, EditText pwdInput);

    void setInputReady(boolean ready);
}
