/*
 * Wraps the keyboard's input connection so that backspace treats a mention as a unit. The first
 * delete next to a mention selects the whole mention and consumes the key; the next delete goes
 * through and removes the selection. The edit text's isSelected flag, together with the shared
 * range manager's current range, carries this state between the two key presses.
 */
package com.iqiyi.pizza.publish.view.mentions.edit.input;

import android.view.KeyEvent;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

import com.iqiyi.pizza.publish.view.mentions.edit.MentionEditText;
import com.iqiyi.pizza.publish.view.mentions.edit.content.MentionRangeManager;
import com.iqiyi.pizza.publish.view.range.TextRange;

public class MentionInputConnection extends InputConnectionWrapper {

    private final MentionEditText editText;

    private final MentionRangeManager rangeManager;

    public MentionInputConnection(InputConnection target, boolean mutable,
                                  MentionEditText editText) {
        super(target, mutable);
        this.editText = editText;
        rangeManager = editText.getRangeManager();
    }

    @Override
    public boolean deleteSurroundingText(int beforeLength, int afterLength) {
        // A single-character soft-keyboard delete becomes a DEL key down/up pair, so it goes
        // through the mention logic in sendKeyEvent below. Longer deletes pass straight through.
        if (beforeLength == 1 && afterLength == 0) {
            return sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)) &&
                    sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
        }
        return super.deleteSurroundingText(beforeLength, afterLength);
    }

    @Override
    public boolean sendKeyEvent(KeyEvent event) {
        // Only the DEL key-down is handled; key-up and every other key pass through.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent
                .KEYCODE_DEL) {
            if (rangeManager != null) {
                int selStart = editText.getSelectionStart();
                int selEnd = editText.getSelectionEnd();

                // If the cursor is at a mention range, select the whole mention string
                // before deleting it.
                TextRange range = rangeManager.findRangeBySelection(selStart, selEnd);
                // The cursor is not in a mention, so any earlier mention selection is cleared and
                // the character is deleted normally.
                if (range == null) {
                    editText.setSelected(false);
                    return super.sendKeyEvent(event);
                } else if (!editText.isSelected() && selStart != range.getStart()) {
                    // The user has not chosen a range, so just select it.
                    editText.setSelected(true);
                    rangeManager.setCurrentRange(range);
                    // Selects the whole mention and returns true, so this press deletes nothing.
                    // Example: if a mention spans 3..7 and the cursor sits at 7, the first DEL
                    // selects 3..7 and the second DEL deletes it.
                    setSelection(range.getEnd(), range.getStart());
                    return true;
                } else {
                    // The user has chosen a mention range or he insists to delete the single
                    // character.
                    editText.setSelected(false);
                    // Reached on the second press, when isSelected is already true, or when the
                    // selection starts exactly at the mention start.
                    return super.sendKeyEvent(event);
                }
            }
        }
        return super.sendKeyEvent(event);
    }
}
