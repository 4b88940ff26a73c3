/*
 * Holds six header strings (a bottom title, three left titles and two right titles), each starting
 * empty and exposed through a getter and setter pair.
 */
package com.iqiyi.finance.smallchange.plus.model;

import com.iqiyi.basefinance.parser.FinanceBaseModel;

/**
 * Plus财产首页列表顶部
 */

public class PlusHomeProfitHeaderViewModel extends FinanceBaseModel {
    /**
     * The fields are package-private, so other classes in this package can read them directly
     * without the accessors. The setters store whatever is passed, null included.
     */
    String bottomTitle = "";
    String leftTitle = "";
    String leftTitle2 = "";
    String leftTitle3 = "";
    String rightTitle = "";
    String rightTitle2 = "";

    public String getBottomTitle() {
        return bottomTitle;
    }

    public void setBottomTitle(String bottomTitle) {
        this.bottomTitle = bottomTitle;
    }

    public String getLeftTitle() {
        return leftTitle;
    }

    public void setLeftTitle(String leftTitle) {
        this.leftTitle = leftTitle;
    }

    /**
     * leftTitle, leftTitle2 and leftTitle3 are independent values; their numbering carries no
     * logic here.
     */
    public String getLeftTitle2() {
        return leftTitle2;
    }

    public void setLeftTitle2(String leftTitle2) {
        this.leftTitle2 = leftTitle2;
    }

    public String getLeftTitle3() {
        return leftTitle3;
    }

    public void setLeftTitle3(String leftTitle3) {
        this.leftTitle3 = leftTitle3;
    }

    public String getRightTitle() {
        return rightTitle;
    }

    public void setRightTitle(String rightTitle) {
        this.rightTitle = rightTitle;
    }

    public String getRightTitle2() {
        return rightTitle2;
    }

    public void setRightTitle2(String rightTitle2) {
        this.rightTitle2 = rightTitle2;
    }
}
