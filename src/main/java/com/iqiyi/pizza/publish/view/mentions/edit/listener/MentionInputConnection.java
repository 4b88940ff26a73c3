/*
 * Wraps an InputConnection so that backspace treats a mention range as one unit. The first delete
 * near a mention selects the whole range, sets the edit text's selected flag and records the range
 * as last selected in the shared RangeManager. The next delete sees the flag, clears it and passes
 * through, removing the selection. Keyboards that call deleteSurroundingText(1, 0) instead of
 * sending key events are routed through the same key-event path.
 */
package com.iqiyi.pizza.publish.view.mentions.edit.listener;

import android.view.KeyEvent;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

import com.iqiyi.pizza.publish.view.mentions.edit.MentionEditText;
import com.iqiyi.pizza.publish.view.mentions.edit.util.RangeManager;
import com.iqiyi.pizza.publish.view.mentions.model.Range;

public class MentionInputConnection extends InputConnectionWrapper {

    private final MentionEditText editText;
    private final RangeManager rangeManager;

    public MentionInputConnection(InputConnection target, boolean mutable,
                                  MentionEditText editText) {
        super(target, mutable);
        this.editText = editText;
        // Fetched once. sendKeyEvent checks it for null before doing any mention handling.
        this.rangeManager = editText.getRangeManager();
    }

    @Override
    public boolean sendKeyEvent(KeyEvent event) {

        if (event.getAction() == KeyEvent.ACTION_DOWN
                && event.getKeyCode() == KeyEvent.KEYCODE_DEL
                && rangeManager != null) {
            int selectionStart = editText.getSelectionStart();
            int selectionEnd = editText.getSelectionEnd();
            // A null result means the range manager found no mention for this selection, so the
            // delete proceeds unchanged.
            Range range = rangeManager.getRangeOfClosestMentionString(selectionStart, selectionEnd);

            if (range == null) {
                editText.setSelected(false);
                return super.sendKeyEvent(event);
            }

            // This branch is skipped when the caret sits exactly at the mention's start or the
            // mention is already selected. In those cases the key goes through normally.
            if (!editText.isSelected() && selectionStart != range.getFrom()) {
                //first delete only selects the whole mention string
                editText.setSelected(true);
                rangeManager.setLastSelectedRange(range);
                // The selection runs from end back to start. For example, range 5..10 gives
                // setSelection(10, 5), and the next DEL removes those five characters.
                setSelection(range.getTo(), range.getFrom());
                return true;
            } else {
                editText.setSelected(false);
                return super.sendKeyEvent(event);
            }
        }

        return super.sendKeyEvent(event);
    }


    @Override
    public boolean deleteSurroundingText(int beforeLength, int afterLength) {
        // One character before and none after is the backspace case. Turning it into DOWN and UP
        // DEL events applies the mention rules above, and the UP event is sent only if the DOWN
        // returns true.
        if (beforeLength == 1 && afterLength == 0) {
            return sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)) &&
                    sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
        }
        return super.deleteSurroundingText(beforeLength, afterLength);
    }
}
