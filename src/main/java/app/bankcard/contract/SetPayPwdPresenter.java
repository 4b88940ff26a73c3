package app.bankcard.contract;

import android.widget.EditText;
import android.widget.LinearLayout;

import ui.base.BackActionProvider;

/**
 * Beside the inherited back action, it binds a keyboard to an input, shows the cancel dialog and
 * handles back.
 */
public interface SetPayPwdPresenter extends BackActionProvider {

    void showCancelDialog();

    void bindKeyboard(LinearLayout container, EditText input);

    void handleBack();
}
