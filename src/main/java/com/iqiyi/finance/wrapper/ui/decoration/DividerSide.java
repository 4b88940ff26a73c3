/*
 * Style of one divider edge: whether it is drawn, its color, and its thickness and end offsets in
 * dp.
 */
package com.iqiyi.finance.wrapper.ui.decoration;

/**
 * 分割线样式
 */

public class DividerSide {
    public boolean  enabled = false;
    public int      color;                  // 分割线颜色
    public float    thickness;              // 分割线厚度
    /**
     * Zero or a negative value makes the divider run past the item's start by its thickness; a
     * positive value insets it by that many dp. endOffset follows the same rule at the other end.
     */
    public float    startOffset;            // 分割线 起点 与原点的偏移
    public float    endOffset;              // 分割线 终点 与原点的偏移

    public DividerSide(boolean enabled, int color, float thickness, float startOffset, float endOffset) {
        this.enabled = enabled;
        this.color = color;
        this.thickness = thickness;
        this.startOffset = startOffset;
        this.endOffset = endOffset;
    }

    public int getColor() {
        return color;
    }

    public float getEndOffset() {
        return endOffset;
    }

    public float getStartOffset() {
        return startOffset;
    }

    public float getThickness() {
        return thickness;
    }

    public boolean isEnabled() {
        return enabled;
    }

}
