/*
 * Declares a back-capable password-entry contract that binds a layout and its text field and can
 * reset the input.
 */
package wallet.contract;

import android.widget.EditText;
import android.widget.LinearLayout;

import ui.base.BackActionProvider;

public interface PwdInputView extends BackActionProvider {

    void bindInput(LinearLayout pwdRoot, EditText pwdInput);

    void resetInput();
}
