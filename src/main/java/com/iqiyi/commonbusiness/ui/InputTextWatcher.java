/*
 * Text watcher for AuthenticateInputView's edit field that relays changes to the view's
 * textWatchListener, reformats the text once when the clipboard flag is set, and picks the end
 * icon from the current state.
 */
package com.iqiyi.commonbusiness.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.iqiyi.basefinance.util.BaseCoreUtil;
import app.ui.text.IdCardFormatter;

class InputTextWatcher implements TextWatcher {
    final AuthenticateInputView view;

    InputTextWatcher(AuthenticateInputView authenticateInputView) {
        this.view = authenticateInputView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (this.view.textWatchListener != null) {
            this.view.textWatchListener.onTextChanged(s, start, before, count);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The flag is cleared before setText because setText runs this watcher again; the nested
        // call then skips this branch instead of reformatting in a loop.
        if (this.view.clipboard) {
            this.view.clipboard = false;
            this.view.editText.setText(IdCardFormatter.formatIdCard(this.view.editText.getText().toString()));
            if (!BaseCoreUtil.isEmpty(this.view.editText.getText().toString())) {
                // Moves the cursor to the end of the formatted text; this is skipped when the text
                // is empty.
                this.view.editText.setSelection(this.view.editText.getText().toString().length());
            }
        }
        // The input drawable shows only after a touch and only with non-empty text; for example,
        // an untouched field with text still shows the default drawable.
        int drawable = this.view.touched && s.length() > 0 ? this.view.inputEndDraw : this.view.defaultEndDraw;
        this.view.editEnd.setCompoundDrawablesWithIntrinsicBounds(drawable, 0, 0, 0);
        if (this.view.textWatchListener != null) {
            this.view.textWatchListener.afterTextChanged(s);
        }
    }
}
