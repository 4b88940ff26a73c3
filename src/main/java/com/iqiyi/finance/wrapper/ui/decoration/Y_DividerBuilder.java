package com.iqiyi.finance.wrapper.ui.decoration;

/**
 * Builds a Y_Divider; a side that is not set is not drawn.
 */
public class Y_DividerBuilder {
    private Y_SideLine topSideLine;
    private Y_SideLine bottomSideLine;

    public Y_DividerBuilder setTopSideLine(boolean isHave, int color, float widthDp, float startPaddingDp, float endPaddingDp) {
        topSideLine = new Y_SideLine(isHave, color, widthDp, startPaddingDp, endPaddingDp);
        return this;
    }

    public Y_DividerBuilder setBottomSideLine(boolean isHave, int color, float widthDp, float startPaddingDp, float endPaddingDp) {
        bottomSideLine = new Y_SideLine(isHave, color, widthDp, startPaddingDp, endPaddingDp);
        return this;
    }

    public Y_Divider create() {
        Y_SideLine none = new Y_SideLine(false, 0, 0, 0, 0);
        return new Y_Divider(none, topSideLine == null ? none : topSideLine, none, bottomSideLine == null ? none : bottomSideLine);
    }
}
