/*
 * Fluent builder for SideStyles. setTop and setBottom each create a new DividerSide, and build
 * replaces every side left unset with a disabled one.
 */
package com.iqiyi.finance.wrapper.ui.decoration;

/**
 * 构造上下左右的分割线。
 */

public class SideStylesBuilder {
    private DividerSide left;
    private DividerSide top;
    private DividerSide right;
    private DividerSide bottom;

    /**
     * Thickness and offsets are in dp, converted by the decoration.
     */
    public SideStylesBuilder setBottom(boolean enabled, int color, float thickness, float startOffset, float endOffset) {
        bottom = new DividerSide(enabled,color,thickness,startOffset,endOffset);
        return this;
    }

    public SideStylesBuilder setTop(boolean enabled,int color,float thickness,float startOffset,float endOffset) {
        top = new DividerSide(enabled,color,thickness,startOffset,endOffset);
        return this;
    }

    public SideStyles build() {
        // Left and right have no setters here, so they always come out disabled. One fresh empty
        // side per build call is shared by all the unset sides of that result, and it is written
        // back into the fields, so a later build reuses it.
        DividerSide empty = new DividerSide(false,0,0,0,0);
        left = left == null ? empty : left;
        top = top == null ? empty : top;
        right = right == null ? empty : right;
        bottom = bottom == null ? empty : bottom;

        return new SideStyles(left,top,right,bottom);
    }
}
