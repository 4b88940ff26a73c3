/*
 * Holds the four DividerSide values that DividerItemDecoration reads for one item.
 * SideStylesBuilder fills any side left unset with a disabled one. The fields are public and can
 * be reassigned after construction.
 */
package com.iqiyi.finance.wrapper.ui.decoration;

public class SideStyles {
    public DividerSide  left;
    public DividerSide  top;
    public DividerSide  right;
    public DividerSide  bottom;
    public SideStyles(DividerSide left, DividerSide top, DividerSide right, DividerSide bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public DividerSide getBottom() {
        return bottom;
    }

    public DividerSide getLeft() {
        return left;
    }

    public DividerSide getRight() {
        return right;
    }

    public DividerSide getTop() {
        return top;
    }
}
