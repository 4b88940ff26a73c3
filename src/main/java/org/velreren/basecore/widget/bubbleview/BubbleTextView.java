/*
 * Draws a speech-bubble background with an arrow behind a TextView's text. When the parent is a
 * RelativeLayout, it also shifts the view sideways so the arrow points at the middle of one of
 * five equal-width tabs across the screen. Each layout pass and each positive size change rebuild
 * the BubbleDrawable from the current width and height through applySize and buildBubble, and
 * onDraw paints it before the text. buildBubble first runs layoutArrow, which recomputes
 * arrowOffset and the left margin from tabIndex, the screen width and the two default margins, so
 * those setters only take effect at the next layout.
 */
package org.velreren.basecore.widget.bubbleview;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velreren.baselib.utils.ui.ScreenTool;

public class BubbleTextView extends TextView {
    /**
     * A new drawable is built on every size pass; while it is still null, onDraw draws only the
     * text.
     */
    private BubbleDrawable bubbleDrawable;
    //箭头所在位置，上，下，左，右
    private BubbleDrawable.ArrowLocation arrowLocation;
    //气泡类型，边框
    private BubbleDrawable.BubbleType bubbleType;
    //填充色
    private int fillColor;
    //边框颜色
    private int borderColor;
    //是否需要阴影效果
    private boolean hasShadow;
    //阴影效果半径
    private int shadowRadius;
    //圆角半径
    private float cornerRadius;
    //边框宽度
    private float borderWidth;
    //箭头高度
    private float arrowHeight;
    //箭头宽度
    private float arrowWidth;
    //偏移量（气泡总宽度的一半到箭头尖部的距离减去箭头宽度的一半，即减去箭头根部宽度的一半）
    private float arrowOffset;
    //外层布局默认左边距
    private float defaultLeftMargin;
    //外层布局默认右边距
    private float defaultRightMargin;
    //当前页面tab索引，取值1-5
    private int tabIndex;

    private void refreshBubble() {
        applySize(getWidth(), getHeight());
    }

    /**
     * 绘制气泡边框和箭头的区域
     */
    private void applySize(int width, int height) {
        //内边距设为0
        int paddingLeft = 0;
        int paddingRight = 0;
        int paddingTop = 0;
        int paddingBottom = 0;
        // With all padding at zero, the bubble rectangle spans the whole view, from 0,0 to
        // width,height.
        final int w = width - paddingLeft - paddingRight;
        final int h = height - paddingTop - paddingBottom;
        buildBubble(paddingLeft, w, paddingTop, h);
    }

    @Override
    public void layout(int left, int top, int right, int bottom) {
        super.layout(left, top, right, bottom);
        // This runs after super.layout has placed the view, so getWidth and getHeight already
        // return the new size.
        refreshBubble();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bubbleDrawable != null) {
            // The bubble is drawn before super.onDraw, so the text is painted on top of it.
            bubbleDrawable.draw(canvas);
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Changes to a zero width or height are skipped, so the drawable keeps its last shape.
        if (w > 0 && h > 0) {
            applySize(w, h);
        }
    }

    /**
     * This only stores arrowOffset; layoutArrow overwrites it whenever the parent is a
     * RelativeLayout.
     */
    public void setArrowLocation(float arrowOffset) {
        this.arrowOffset = arrowOffset;
    }

    public void setDefaultLeftMargin(float defaultLeftMargin) {
        this.defaultLeftMargin = defaultLeftMargin;
    }

    public void setDefaultRightMargin(float defaultRightMargin) {
        this.defaultRightMargin = defaultRightMargin;
    }

    public void setWhichTab(int whichTab) {
        // Values outside 1 to 5 fall back to tab 2; until this is called, tabIndex is 0.
        if (whichTab >= 1 && whichTab <= 5) {
            this.tabIndex = whichTab;
        } else {
            this.tabIndex = 2;
        }
    }

    private void buildBubble(int paddingLeft, int w, int paddingTop, int h) {
        // This must run first because it updates arrowOffset, which the builder below reads.
        layoutArrow(paddingLeft, w);
        RectF rectF = new RectF(paddingLeft, paddingTop, w, h);
        bubbleDrawable = new BubbleDrawable.Builder()
                .rect(rectF)
                .arrowLocation(arrowLocation)
                .bubbleType(bubbleType)
                .cornerRadius(cornerRadius)
                .borderWidth(borderWidth)
                .arrowHeight(arrowHeight)
                .arrowWidth(arrowWidth)
                .fillColor(fillColor)
                .borderColor(borderColor)
                .shadowRadius(shadowRadius)
                .arrowOffset(arrowOffset)
                .hasShadow(hasShadow)
                .build();
    }

    /**
     * 根据所在tab确定箭头偏移量和外层布局左边距
     */
    private void layoutArrow(int paddingLeft, int w) {
        // Other parents get no repositioning, and arrowOffset keeps whatever value was set.
        if (getParent() instanceof RelativeLayout) {
            // Children of a RelativeLayout carry RelativeLayout.LayoutParams, a MarginLayoutParams
            // subclass, so the cast holds.
            ViewGroup.MarginLayoutParams linearParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
            //气泡宽度
            int bubbleViewWidth = w - paddingLeft;
            //屏幕宽度
            float screenWidth = ScreenTool.getWidth(getContext());
            //屏幕5等分宽度（假设总共5个tab布局）
            float fifthPartOfScreenWidth = screenWidth / 5F;
            //箭头所在可点击范围的中间值
            float centralValueOfThisTabRegion = (tabIndex - 0.5F) * fifthPartOfScreenWidth;
            //小箭头距离屏幕左边框的距离
            int distanceBetweenArrowAndLeft;

            // Left-edge case: the bubble's half-span (half of its width plus both margins) reaches
            // the tab center, so the bubble stays at the left edge and the arrow moves left by the
            // overhang. Example: screen 1080, tab 1 center 108, width 400, margins 20 and 20 give
            // a half-span of 220, so the offset is 200 - 112 - arrowWidth/2.
            if ((bubbleViewWidth + defaultLeftMargin + defaultRightMargin) / 2F >= centralValueOfThisTabRegion) {
                distanceBetweenArrowAndLeft = 0;
                arrowOffset = (bubbleViewWidth / 2F - ((bubbleViewWidth + defaultLeftMargin + defaultRightMargin) / 2F - centralValueOfThisTabRegion) - arrowWidth / 2F);
            } else if ((bubbleViewWidth + defaultLeftMargin + defaultRightMargin) / 2F > screenWidth - centralValueOfThisTabRegion) {
                // Right-edge case: the half-span exceeds the room between the tab center and the
                // right screen edge, so the bubble's right margin ends at the screen edge and the
                // arrow moves right by the overflow.
                arrowOffset = (bubbleViewWidth / 2F + (bubbleViewWidth / 2F + defaultRightMargin - (screenWidth - centralValueOfThisTabRegion)) - arrowWidth / 2F);
                distanceBetweenArrowAndLeft = (int) (screenWidth - (defaultLeftMargin + bubbleViewWidth + defaultRightMargin));
            } else {
                // Centered case: the bubble sits centered under the tab, with the arrow in its
                // middle. Example: tab 3 on a 1080-wide screen has center 540, and a half-span of
                // 220 gives a distance of 320 and a leftMargin of 340.
                arrowOffset = (bubbleViewWidth / 2F - arrowWidth / 2F);
                distanceBetweenArrowAndLeft = (int) ((tabIndex - 0.5F) * fifthPartOfScreenWidth - (bubbleViewWidth + defaultLeftMargin + defaultRightMargin) / 2F);
            }
            // The int casts drop the fractional part before the distance is added to the default
            // left margin.
            linearParams.leftMargin = (int) defaultLeftMargin + distanceBetweenArrowAndLeft;
            linearParams.bottomMargin = 30;
            setLayoutParams(linearParams);
        }
    }

    protected BubbleTextView() {
        super(null);
    }
}
