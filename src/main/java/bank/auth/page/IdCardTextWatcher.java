package bank.auth.page;

import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import app.ui.text.IdCardValidator;
import finance.core.resource.common.R;

class IdCardTextWatcher implements TextWatcher {
    final AuthenticateBaseFragment fragment;

    IdCardTextWatcher(AuthenticateBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The length counts the stripped text, so formatting spaces are ignored. The error tip
        // shows only at 18 characters that IdCardValidator rejects, and never for prefilled data.
        // Any other state, such as 17 characters, hides the tip with INVISIBLE, which keeps its
        // space in the layout.
        int len = fragment.getIdCardText().length();
        if (len == 18 && !IdCardValidator.isValidIdCard(fragment.getIdCardText()) && !fragment.prefilled) {
            fragment.cardInput.setBottomTipsWithIcon(null, fragment.getString(R.string.f_c_authenticate_name_idcard_error), ContextCompat.getColor(fragment.getContext(), R.color.f_c_authenticate_error_tips_color));
        } else {
            fragment.cardInput.getBottomTips().setVisibility(View.INVISIBLE);
        }
        // Runs on every edit, so the button state always follows the current text.
        fragment.updateNextButton();
    }
}
