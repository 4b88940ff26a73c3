/*
 * A plain View used as a line, whose background color comes from the PsdkUIBean held by
 * PsdkUIController. The line_level attribute is read once at construction, with a default of 3,
 * and picks one of four bean fields: 1 editTextLineColor, 2 otherWayLineColor, 3 devideLineColor,
 * 4 middleLineColor. Any other value uses devideLineColor. There is no PL.uiconfig() override
 * here; only the bean is consulted.
 */
package org.velreren.android.video.ui.account.view.core;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.iqiyi.passportsdk.config.PsdkUIController;
import com.iqiyi.passportsdk.utils.PsdkUtils;

import org.velreren.android.video.ui.account.R;

public class PsdkLineView extends View {

    public PsdkLineView(Context context) {
        this(context, null);
    }

    public PsdkLineView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PsdkLineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr, 0);
    }

    /**
     * The four-argument View constructor exists only from API 21.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PsdkLineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(context, attrs, defStyleAttr, defStyleRes);
    }

    private void initAttributes(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PsdkLineView, defStyleAttr, defStyleRes);
        // The default 3 matches the switch's default branch, so an absent attribute and an unknown
        // value both end up with devideLineColor.
        int lineLevelId = typedArray.getInt(R.styleable.PsdkLineView_line_level, 3);
        typedArray.recycle();

        setLineBgOnLevel(lineLevelId);
    }

    private void setLineBgOnLevel(int lineLevelId) {
        switch (lineLevelId) {
            case 1:
                applyEditTextLineColor();
                break;
            case 2:
                applyOtherWayLineColor();
                break;
            case 3:
                applyDivideLineColor();
                break;
            case 4:
                applyMiddleLineColor();
                break;
            default:
                applyDivideLineColor();
        }
    }

    /**
     * setBackgroundColor replaces any background set in XML; the line's thickness and placement
     * come only from the layout.
     */
    private void applyEditTextLineColor() {
        setBackgroundColor(PsdkUtils.parseColor(PsdkUIController.getInstance().getUIBean().editTextLineColor));
    }

    private void applyOtherWayLineColor() {
        setBackgroundColor(PsdkUtils.parseColor(PsdkUIController.getInstance().getUIBean().otherWayLineColor));
    }

    private void applyDivideLineColor() {
        setBackgroundColor(PsdkUtils.parseColor(PsdkUIController.getInstance().getUIBean().devideLineColor));
    }

    private void applyMiddleLineColor() {
        setBackgroundColor(PsdkUtils.parseColor(PsdkUIController.getInstance().getUIBean().middleLineColor));
    }
}
