/*
 * Keeps the shared RangeManager's mention ranges in step with edits by acting before each change
 * is applied. Ranges that isWrapped reports for the replaced span are dropped, and ranges starting
 * at or after that span are shifted by the length change. Foreground color spans over replaced or
 * deleted text are also removed. onTextChanged and afterTextChanged do nothing.
 */
package com.iqiyi.pizza.publish.view.mentions.edit.listener;

import android.text.Editable;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;

import com.iqiyi.pizza.publish.view.mentions.edit.MentionEditText;
import com.iqiyi.pizza.publish.view.mentions.edit.util.RangeManager;
import com.iqiyi.pizza.publish.view.mentions.model.Range;

import java.util.Iterator;

public class MentionTextWatcher implements TextWatcher {

    private final MentionEditText editText;
    private final RangeManager rangeManager;

    public MentionTextWatcher(MentionEditText editText) {
        this.editText = editText;
        this.rangeManager = this.editText.getRangeManager();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        Editable edit = editText.getText();
        // An edit starting at or past the end of the text has no span to uncolor, so the method
        // returns before touching spans or ranges.
        if (start >= edit.length())
            return;
        int end = start + count;
        // The net length change. For example, replacing 3 characters with 1 gives -2, which is
        // applied to the ranges that follow.
        int offset = after - count;
        // Pure insertions (count 0) keep their spans. Only replaced or deleted text loses its
        // color.
        if (end > start && !rangeManager.isEmpty()) {
            ForegroundColorSpan[] spans = edit.getSpans(
                    start , start + count , ForegroundColorSpan.class);
            for (ForegroundColorSpan span : spans) {
                edit.removeSpan(span);
            }
        }
        // Removing through the iterator lets ranges be dropped during the loop.
        Iterator<? extends Range> iterator = rangeManager.iterator();
        while (iterator.hasNext()){
            Range range = iterator.next();
            if (range.isWrapped(start, end)) {
                iterator.remove();
            } else if (range.getFrom() >= end) {
                range.setOffset(offset);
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
