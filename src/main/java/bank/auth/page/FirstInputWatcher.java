/*
 * Forwards each text change in the name field to the fragment's onNameTextChanged with
 * nameInputView. The count argument is not passed on, and afterTextChanged does nothing.
 */
package bank.auth.page;

import android.text.Editable;

import com.iqiyi.commonbusiness.ui.AuthenticateInputView;

class FirstInputWatcher implements AuthenticateInputView.AuthenticateTextWatchListener {
    final BaseBankCardAuthFragment fragment;

    FirstInputWatcher(BaseBankCardAuthFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        fragment.onNameTextChanged(s, start, before, fragment.nameInputView);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
