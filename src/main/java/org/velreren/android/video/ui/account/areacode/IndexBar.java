/*
 * Draws a column of index letters and turns touches on it into list jumps. setmSourceDatas
 * supplies the regions, the leading header regions and the letters. Row height comes from the view
 * height minus padding and a margin above and below, split evenly across the letters. ACTION_DOWN
 * and ACTION_MOVE map the touch Y to a letter and highlight it. The built-in listener then shows
 * that letter in the pressed TextView and scrolls the LinearLayoutManager to the first non-header
 * region with that initial. Any other action clears the highlight and hides the TextView.
 */
package org.velreren.android.video.ui.account.areacode;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.passportsdk.bean.Region;

import java.util.ArrayList;
import java.util.List;

public class IndexBar extends View {
    private int viewWidth;
    private int viewHeight;
    private int itemHeight;
    private Paint paint;
    private List<String> letters;//字母索引表
    /**
     * Index of the highlighted letter, or -1 for none. Touch handling sets it, and onDraw reads it
     * to colour that letter.
     */
    private int selectedIndex = -1;
    private onIndexPressedListener indexPressedListener;
    Rect textBounds = new Rect();

    private TextView pressedShowTextView;//显示当前字母
    private LinearLayoutManager layoutManager;
    private List<Region> regions;//数据源
    //添加Header所占的位置，需要减去
    private List<Region> headerRegions;
    /**
     * Blank space left both above and below the letter band: 150dp by default, 80dp after
     * setIsLite(true).
     */
    private int topMargin;

    public IndexBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    public IndexBar(Context context) {
        this(context, null);
    }

    public IndexBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
        //字体大小
        int textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                12, getResources().getDisplayMetrics());

        //上下的间隙
        topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                150, getResources().getDisplayMetrics());

        letters = new ArrayList<>();

        //设置字体
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(textSize);
        paint.setColor(Color.parseColor("#999999"));


        //显示字母的索引，结合RecycleView
        setmOnIndexPressedListener(new onIndexPressedListener() {
            @Override
            public void onIndexPressed(int index, String text) {
                //显示当前字母
                if (pressedShowTextView != null) {
                    pressedShowTextView.setVisibility(View.VISIBLE);
                    pressedShowTextView.setText(text);
                }
                //RecycleView滚动到相应的字母位置
                if (layoutManager != null) {
                    int position = findPositionForLetter(text);
                    //当返回不为-1时说明,存在当前字母
                    if (position >= headerRegions.size()) {
                        layoutManager.scrollToPositionWithOffset(position, 0);
                    }
                }
            }

            @Override
            public void onMotionEventEnd() {
                //隐藏中间文本框
                if (pressedShowTextView != null) {
                    pressedShowTextView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * The wrap size is the widest letter's bounds by the tallest letter's height times the letter
     * count, so 26 letters at 16px each ask for 416px. Padding and topMargin are not included.
     * EXACTLY takes the parent's size and AT_MOST caps at it.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int maxHeight = 0;
        int maxWidth = 0;

        for (int i = 0; i < letters.size(); i++) {
            String text = letters.get(i);
            paint.getTextBounds(text, 0, text.length(), textBounds);
            maxWidth = Math.max(textBounds.width(), maxWidth);
            maxHeight = Math.max(textBounds.height(), maxHeight);
        }

        int measureWidth = maxWidth;
        int measureHeight = maxHeight * letters.size();

        switch (widthMode) {
            case MeasureSpec.UNSPECIFIED:
                break;
            case MeasureSpec.EXACTLY:
                measureWidth = widthSize;
                break;
            case MeasureSpec.AT_MOST:
                measureWidth = Math.min(measureWidth, widthSize);
                break;

        }

        switch (heightMode) {
            case MeasureSpec.UNSPECIFIED:
                break;
            case MeasureSpec.EXACTLY:
                measureHeight = heightSize;
                break;
            case MeasureSpec.AT_MOST:
                measureHeight = Math.min(measureHeight, heightSize);
                break;
        }
        setMeasuredDimension(measureWidth, measureHeight);
    }

    /**
     * Each letter is centred horizontally, and vertically in its row, starting at paddingTop +
     * topMargin. The highlighted index is drawn green, the rest grey.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        int items = letters.size();
        int y = getPaddingTop();
        y += topMargin;
        int i = 0;
        while (i < items) {
            String text = letters.get(i);
            if (selectedIndex == i) {
                paint.setColor(Color.parseColor("#0bbe06"));
            } else {
                paint.setColor(Color.parseColor("#999999"));
            }
            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            // Offset from the row centre down to the baseline. With font top -20 and bottom 6 it
            // is (26/2) - 6 = 7, so in a 40px row the baseline sits at 20 + 7 = 27.
            float distance = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
            float baseline = (itemHeight / 2.0F) + distance;
            canvas.drawText(text, viewWidth / 2.0F - paint.measureText(text) / 2,
                    y + i * itemHeight + baseline, paint);
            i++;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                //将getPaddingTop()减去，使得能被正确选取
                int selectedIndex = (int) ((event.getY() - getPaddingTop() - topMargin) / itemHeight);
                // 点击在内容外的处理
                if (selectedIndex < 0) {
                    selectedIndex = 0;
                } else if (selectedIndex >= letters.size()) {
                    selectedIndex = letters.size() - 1;
                }
                //当选中的位置发生改变时，字母颜色也需要改变
                this.selectedIndex = selectedIndex;
                invalidate();

                if (indexPressedListener != null) {
                    // 判断一下是否滑动出了我们右边字母的部分
                    if (selectedIndex > -1 && selectedIndex < letters.size()) {
                        indexPressedListener.onIndexPressed(selectedIndex, letters.get(selectedIndex));
                    }
                }

                break;
            case MotionEvent.ACTION_UP:
            // ACTION_UP and every other action, cancel included, end the gesture: the highlight is
            // cleared and the listener told.
            default:
                this.selectedIndex = -1;
                invalidate();
                if (indexPressedListener != null) {
                    indexPressedListener.onMotionEventEnd();
                }
                break;
        }
        // Consuming ACTION_DOWN keeps the later MOVE and UP events of the same gesture coming to
        // this view.
        return true;
    }

    public interface onIndexPressedListener {
        //        字母选择位置，选择的字母
        void onIndexPressed(int index, String text);

        //        手指离开屏幕
        void onMotionEventEnd();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        // itemHeight depends on the view height, so it is recomputed whenever the size changes,
        // but only once letters exist to divide by.
        if (letters != null && !letters.isEmpty()) {
            computeItemHeight();
        }
    }

    public onIndexPressedListener getmOnIndexPressedListener() {
        return indexPressedListener;
    }

    public void setmOnIndexPressedListener(onIndexPressedListener mOnIndexPressedListener) {
        this.indexPressedListener = mOnIndexPressedListener;
    }

    /**
     * Only shrinks the margin. false leaves the current value, and nothing recomputes itemHeight
     * here, so call this before data is set and before layout.
     */
    public IndexBar setIsLite(boolean isLite) {
        if (isLite) {
            topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    80, getResources().getDisplayMetrics());
        }
        return this;
    }

    public IndexBar setmPressedShowTextView(TextView pressedShowTextView) {
        this.pressedShowTextView = pressedShowTextView;
        return this;
    }

    public IndexBar setmLayoutManager(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        return this;
    }

    /**
     * Stores the three lists by reference. letters must not be null, since onMeasure and onDraw
     * read its size. headerRegions must not be null once touches reach the listener.
     */
    public IndexBar setmSourceDatas(List<Region> sourceDatas, List<Region> headerDatas,
                                    List<String> letters) {

        this.regions = sourceDatas;
        this.headerRegions = headerDatas;
        this.letters = letters;
        refreshIfReady();
        return this;
    }

    /**
     * 数据发生了改变就需要调用{@link #refreshIfReady()}
     */
    private void refreshIfReady() {
        // The default regions (no list from the server) come with no letters: nothing to index.
        if (regions != null && !regions.isEmpty() && !letters.isEmpty()) {
            computeItemHeight();
        }
    }


    /**
     * Integer division: height 1600, no padding and topMargin 300 give (1600 - 600) / 26 = 38, and
     * the 12px remainder goes unused.
     */
    private void computeItemHeight() {
        itemHeight = (viewHeight - getPaddingTop() - getPaddingBottom() - 2 * topMargin) / letters.size();
    }

    /**
     * 根据给定的字母在列表中找到首次出现的位置index；
     *
     * @param letter A-Z
     * @return 列表中首次出现的位置index
     * -1表示不存在，即该字母之前没有
     */
    private int findPositionForLetter(String letter) {
        // Scans linearly from the first non-header region and compares the first character of
        // regionFirstLetters case-sensitively, so every such region needs at least one letter
        // there or substring throws.
        int position = -1;
        if (regions != null && !regions.isEmpty() && !TextUtils.isEmpty(letter)) {
            for (int i = headerRegions.size(); i < regions.size(); i++) {
                String region = regions.get(i).regionFirstLetters.substring(0, 1);
                if (letter.equals(region)) {
                    position = i;
                    break;
                }
            }
        }
        return position;
    }
}
