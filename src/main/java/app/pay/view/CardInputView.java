/*
 * BackActionProvider that receives an input container and its first EditText through bindInputs.
 */
package app.pay.view;

import android.widget.EditText;
import android.widget.LinearLayout;

import ui.base.BackActionProvider;

public interface CardInputView extends BackActionProvider {

    void bindInputs(LinearLayout inputViewGroup, EditText firstInput);
}
