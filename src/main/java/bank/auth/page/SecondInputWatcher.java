/*
 * Forwards each text change of cardInputView to the fragment's onMobileTextChanged, passing on all
 * four change values; afterTextChanged does nothing.
 */
package bank.auth.page;

import android.text.Editable;

import com.iqiyi.commonbusiness.ui.AuthenticateInputView;

class SecondInputWatcher implements AuthenticateInputView.AuthenticateTextWatchListener {
    final BaseBankCardAuthFragment fragment;

    SecondInputWatcher(BaseBankCardAuthFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        fragment.onMobileTextChanged(s, start, before, count, fragment.cardInputView);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
