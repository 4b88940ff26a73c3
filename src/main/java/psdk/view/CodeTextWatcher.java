package psdk.view;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Redraws PVCE on each change and tells its listener once all codeNum digits are in.
 */
class CodeTextWatcher implements TextWatcher {
    final PVCE view;

    CodeTextWatcher(PVCE view) {
        this.view = view;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        view.invalidate();
        if (s.length() == view.codeNum && view.inputFinishListener != null) {
            view.inputFinishListener.onInputFinish(s.toString());
        }
    }
}
