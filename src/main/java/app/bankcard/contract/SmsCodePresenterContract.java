package app.bankcard.contract;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import ui.base.BackActionProvider;

/**
 * Beside the back action, it takes a cache key, ties a keyboard to the code input and runs a
 * countdown on the given TextView.
 */
public interface SmsCodePresenterContract extends BackActionProvider {

    void setCacheKey(String cacheKey);

    void setupKeyboard(LinearLayout codeLayout, EditText codeInput);

    void startCountdown(TextView countdown);
}
