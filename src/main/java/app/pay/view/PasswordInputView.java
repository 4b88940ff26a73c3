/*
 * Declares the same bindInputs contract as CardInputView, separately, as PasswordPresenter's view
 * type.
 */
package app.pay.view;

import android.widget.EditText;
import android.widget.LinearLayout;

import ui.base.BackActionProvider;

public interface PasswordInputView extends BackActionProvider {

    void bindInputs(LinearLayout inputViewGroup, EditText firstInput);
}
