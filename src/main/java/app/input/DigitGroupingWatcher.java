/*
 * Reformats EditText input into groups of four characters separated by spaces, reports every
 * length change to a listener and keeps the cursor in place. The three TextWatcher callbacks share
 * state: beforeTextChanged snapshots the old text, onTextChanged copies the new text and decides
 * whether to reformat, and afterTextChanged rewrites the field. The formatting flag stops the
 * setText call made during a reformat from starting another reformat.
 */
package app.input;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;

import app.log.Logger2;
import app.res.StringIds;
import app.toast.ToastUtils2;

// digit grouping watcher
final class DigitGroupingWatcher implements TextWatcher {
    // input length listener
    final InputLengthListener listener;
    // edittext
    final EditText editText;
    /**
     * Used only to load the message for the too-long toast.
     */
    final Context context;
    // previous length
    int previousLength = 0;
    int currentLength = 0;
    /**
     * Copy of the new text, filled in onTextChanged and rewritten in place by afterTextChanged.
     */
    private final StringBuffer sb = new StringBuffer();
    /**
     * Number of spaces in the text before the edit, so the cursor moves only by the separators
     * that are new.
     */
    int spaceCount = 0;
    // is formating
    boolean formatting = false;
    /**
     * Cursor position carried across the setText call that replaces the text.
     */
    int selectionEnd = 0;

    DigitGroupingWatcher(InputLengthListener il, EditText et, Context c) {
        listener = il;
        editText = et;
        context = c;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The nested pass triggered by setText below finds formatting already true, so
        // onTextChanged resets the flag and that pass does not reformat.
        if (formatting) {
            selectionEnd = editText.getSelectionEnd();
            // 去除已有空格
            int i = 0;
            // The index advances only when no character was removed, because deleteCharAt shifts
            // the next character into position i.
            while (i < sb.length()) {
                if (sb.charAt(i) == ' ') {
                    sb.deleteCharAt(i);
                } else {
                    i++;
                }
            }
            int addCharCount = 0;
            // Each insertion lengthens sb during the loop, so spaces land at indexes 4, 9, 14 and
            // so on: "12345678" becomes "1234 5678", and j then reaches the new length 9 and
            // stops.
            for (int j = 0; j < sb.length(); j++) {
                if (j % 5 == 4) {
                    sb.insert(j, ' ');
                    Logger2.debug("plugin_wallate", "after1:" + sb);
                    addCharCount++;
                }
            }
            // The cursor moves right by the net number of new separators. For example, typing a
            // fifth digit after "1234" gives spaceCount 0 and addCharCount 1, so the cursor moves
            // from 5 to 6, just after "1234 5".
            selectionEnd += addCharCount > spaceCount ? addCharCount - spaceCount :
                    0;

            String str = sb.toString();
            // The cursor is clamped into [0, length] so Selection.setSelection gets a valid index.
            if (selectionEnd > str.length()) {
                selectionEnd = str.length();
            } else if (selectionEnd < 0) {
                selectionEnd = 0;
            }
            Logger2.debug("plugin_wallate", "after2:" + sb);
            editText.setText(str);
            Logger2.debug("plugin_wallate", "after3:" + str);
            Editable etable = editText.getText();
            // When the cursor would land past 23, the field is cleared and a toast is shown
            // instead of placing the cursor.
            if (selectionEnd > 23) {
                editText.setText("");
                ToastUtils2.showToast(context, context.getString(StringIds.qy_w_bank_num_too_long));
            } else {
                Selection.setSelection(etable, selectionEnd);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Runs before every change, including the nested one from setText. It records the old
        // length and space count and empties sb so that onTextChanged appends to an empty buffer.
        previousLength = s.length();
        if (sb.length() > 0) {
            sb.delete(0, sb.length());
        }
        spaceCount = 0;
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) == ' ') {
                spaceCount++;
            }
        }
        Logger2.debug("plugin_wallate", "before:" + sb);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        currentLength = s.length();
        // With no listener the method returns before the text is copied and before formatting can
        // be set, so no reformatting ever happens.
        if (listener == null) {
            return;
        }
        listener.onLengthChanged(currentLength);
        sb.append(s.toString());

        // A pass starts only when the length changed and the new text has more than three
        // characters. A same-length replacement, or the nested call made while already formatting,
        // resets the flag instead.
        if (currentLength != previousLength && currentLength > 3) {
            if (!formatting) {
                formatting = true;
                Logger2.debug("plugin_wallate", "onchange:" + sb);
                return;
            }
        }
        formatting = false;
    }
}
