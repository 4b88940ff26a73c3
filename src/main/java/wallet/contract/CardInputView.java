/*
 * Declares a back-capable card-input contract that is given the bank layout and its text field to
 * bind.
 */
package wallet.contract;

import android.widget.EditText;
import android.widget.LinearLayout;

import ui.base.BackActionProvider;

public interface CardInputView extends BackActionProvider {

    void bindCardInput(LinearLayout bankRoot, EditText edit);
}
