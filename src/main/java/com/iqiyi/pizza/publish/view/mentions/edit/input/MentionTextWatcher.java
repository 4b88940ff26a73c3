/*
 * Keeps the shared range manager in step with edits to the mention edit text before each change is
 * applied. It removes color spans from the stretch about to be replaced, drops ranges that the
 * edit touches and shifts later ranges by the net length change. The other two callbacks do
 * nothing.
 */
package com.iqiyi.pizza.publish.view.mentions.edit.input;

import android.text.Editable;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;

import com.iqiyi.pizza.publish.view.mentions.edit.MentionEditText;
import com.iqiyi.pizza.publish.view.mentions.edit.content.MentionRangeManager;
import com.iqiyi.pizza.publish.view.range.TextRange;

import java.util.Iterator;

public class MentionTextWatcher implements TextWatcher {

    private final MentionEditText editText;

    private final MentionRangeManager rangeManager;

    public MentionTextWatcher(MentionEditText editText) {
        this.editText = editText;
        rangeManager = this.editText.getRangeManager();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        Editable edt = editText.getText();
        // An edit starting at or past the end of the text is an append and returns early, so
        // nothing is shifted.
        if (start >= edt.length()) {
            return;
        }
        // This is the net length change. Replacing 2 characters with 5 gives +3, and deleting 4
        // gives -4.
        int replaceLength = after - count;
        int end = start + count;
        // Runs only when existing characters are being replaced (count > 0) and at least one range
        // is stored.
        if (start != end && !rangeManager.isEmpty()) {
            // remove the foreground color span.
            ForegroundColorSpan[] spans = edt.getSpans(start, end, ForegroundColorSpan.class);
            for (ForegroundColorSpan span : spans) {
                edt.removeSpan(span);
            }
        }

        Iterator<? extends TextRange> imt = rangeManager.iterator();
        while (imt.hasNext()) {
            TextRange tr = imt.next();
            if (tr.isWithin(start, end)) {
                // The edit touches this range, so remove it.
                imt.remove();
            } else if (tr.getStart() >= end) {
                // A range lying after the edited stretch moves with the text. Example: a range at
                // 10..14 becomes 8..12 when 2..4 is deleted.
                tr.shift(replaceLength);
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
