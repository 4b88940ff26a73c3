/*
 * Extends the bindInputs contract with setSmsCode, which pushes a code string into the view.
 */
package app.pay.view;

import android.widget.EditText;
import android.widget.LinearLayout;

import ui.base.BackActionProvider;

public interface SmsInputView extends BackActionProvider {

    void bindInputs(LinearLayout inputViewGroup, EditText firstInput);

    void setSmsCode(String code);
}
