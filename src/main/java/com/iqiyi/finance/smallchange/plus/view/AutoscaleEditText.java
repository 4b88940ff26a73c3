package com.iqiyi.finance.smallchange.plus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The amount field of the Plus recharge and withdraw pages (RechargeAndWithdrawCommonView);
 * animating is true while a size animation runs (AutoscaleEditTextAnimatorListener); the original
 * width is the laid-out width (ViewWidthRunnable).
 */
public class AutoscaleEditText extends EditText {

    boolean animating;
    int originalViewWidth;

    public AutoscaleEditText(Context context) {
        super(context);
    }

    public AutoscaleEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOriginalViewWidth(int width) {
        originalViewWidth = width;
    }
}
