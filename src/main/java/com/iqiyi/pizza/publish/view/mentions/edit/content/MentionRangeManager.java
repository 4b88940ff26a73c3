/*
 * Keeps the list of text ranges for the edited text, plus the one range the user has currently
 * selected. The text watcher and input connection share one instance through the edit text, and
 * lookups scan the list in its stored order.
 */
package com.iqiyi.pizza.publish.view.mentions.edit.content;

import com.iqiyi.pizza.publish.view.range.TextRange;

import java.util.ArrayList;
import java.util.Iterator;

public class MentionRangeManager {

    private ArrayList<TextRange> ranges = new ArrayList<>();

    /**
     * Set by the input connection when a delete first selects a whole mention; isInCurrentRange
     * checks it.
     */
    private TextRange currentRange;

    /**
     * Recreates the list if it is null; the lookup methods instead return null when it is null.
     */
    private void ensureList() {
        if (ranges == null) {
            ranges = new ArrayList<>();
        }
    }

    public <T extends TextRange> void addRange(T range) {
        ensureList();
        ranges.add(range);
    }

    /**
     * Returns the live list, so callers that sort it or remove from it change the stored ranges.
     */
    public ArrayList<? extends TextRange> getRanges() {
        ensureList();
        return ranges;
    }

    public boolean isEmpty() {
        ensureList();
        return ranges.isEmpty();
    }

    public Iterator<? extends TextRange> iterator() {
        ensureList();
        return ranges.iterator();
    }

    public void clear() {
        ensureList();
        ranges.clear();
    }

    /**
     * Returns the first range in list order that overlaps the span, or null.
     */
    public TextRange findRangeAtCursor(int start, int end) {
        if (ranges == null) {
            return null;
        }

        for (TextRange range : ranges) {
            if (range.overlaps(start, end)) {
                return range;
            }
        }
        return null;
    }

    public boolean isInCurrentRange(int start, int end) {
        return currentRange != null && currentRange.equalsRange(start, end);
    }

    /**
     * Returns the first range in list order whose contains test passes for the selection, or null.
     */
    public TextRange findRangeBySelection(int start, int end) {
        if (ranges == null) {
            return null;
        }

        for (TextRange range : ranges) {
            if (range.contains(start, end)) {
                return range;
            }
        }
        return null;
    }

    public void setCurrentRange(TextRange currentRange) {
        this.currentRange = currentRange;
    }
}
