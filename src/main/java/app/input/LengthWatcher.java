/*
 * Reports the field's full text length to an InputLengthListener after every change; the before
 * and after callbacks are left empty.
 */
package app.input;

import android.text.Editable;
import android.text.TextWatcher;

// length watcher
final class LengthWatcher implements TextWatcher {
    // listener
    final InputLengthListener listener;

    LengthWatcher(InputLengthListener l) {
        listener = l;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // not cared
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // not cared
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // This is the length of the whole text, not of the changed span; with a null listener
        // nothing is reported.
        int length = s.length();
        if (listener != null) {
            listener.onLengthChanged(length);
        }
    }
}
