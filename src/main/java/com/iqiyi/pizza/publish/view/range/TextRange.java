package com.iqiyi.pizza.publish.view.range;

public class TextRange implements Comparable<TextRange> {

    private int start;
    private int end;

    public TextRange(int start, int end) {
        this.start = start;
        this.end = end;
    }

    /**
     * Returns whether the given region is contained within the range.
     * <p></p>
     * The "contained" criteria is <b>(start <= startCursor && end >= tailCursor)</b>.
     */
    public boolean contains(int startCursor, int tailCursor) {
        return start <= startCursor && end >= tailCursor;
    }

    /**
     * Returns <tt>true</tt> if the given endpoints match the endpoints of this range, in either order.
     */
    public boolean equalsRange(int hisStart, int hisEnd) {
        return start == hisStart && end == hisEnd || start == hisEnd && end == hisStart;
    }

    /**
     * Returns whether the range lies within the given region.
     * <p></p>
     * The criteria is <b>(start >= startCursor && end <= tailCursor)</b>.
     */
    public boolean isWithin(int startCursor, int tailCursor) {
        return start >= startCursor && end <= tailCursor;
    }

    /**
     * Returns whether either given endpoint lies strictly inside the range.
     */
    public boolean overlaps(int ignoreStart, int ignoreEnd) {
        // Endpoints equal to start or end don't count. So a region matching or only touching the
        // range returns false, and so does one enclosing it: range 2..6 with region 0..8 gives
        // false.
        return (ignoreStart > start && ignoreStart < end) || (ignoreEnd > start && ignoreEnd < end);
    }

    // Returns the edge closest to index; a tie goes to the end.
    public int nearestEdge(int index) {
        // Example: range 2..6, index 4 gives 2 - 2 = 0, so 6 is returned.
        int distanceFromStart = index - start;
        int distanceFromEnd = end - index;
        if (distanceFromStart - distanceFromEnd >= 0) {
            return end;
        } else {
            return start;
        }
    }

    public void shift(int offset) {
        start += offset;
        end += offset;
    }

    @Override
    public int compareTo(TextRange another) {
        // Orders by start only; ranges with the same start compare equal.
        return start - another.start;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }
}
