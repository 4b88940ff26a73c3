/*
 * Pull-to-refresh header: a container that starts at zero height and holds a circular loading view
 * whose visible part follows the pull distance. initViews inflates the header layout, sizes the
 * loading view from dp values and passes it its vertical padding and threshold. While dragging, a
 * caller feeds setVisibleHeight, which starts the loading animation and resizes the container;
 * getVisibleHeight reads that height back and getRealityHeight gives the laid-out content height.
 * setState records one of the three STATE constants, and reset returns the loading view to its
 * start.
 */
package com.iqiyi.commonbusiness.ui;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import org.velreren.basecore.widget.CircleLoadingView;
import com.iqiyi.basefinance.util.ScreenUtils;
import com.iqiyi.pay.finance.R;

public class QYFRecyclerViewHeader extends LinearLayout {

    public static final int STATE_NORMAL = 0;
    public static final int STATE_READY = 1;
    public static final int STATE_REFRESHING = 2;

    private LinearLayout headerContainer;
    private final int flipAngle = 180;
    private RelativeLayout contentLayout;

    private CircleLoadingView loadingView;

    private int state = STATE_NORMAL;

    private int headerHeight;
    private int loadingViewSize;
    private int loadingPadding;
    private int headerThreshold;

    public QYFRecyclerViewHeader(Context context) {
        this(context, null);
    }

    public QYFRecyclerViewHeader(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QYFRecyclerViewHeader(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // Zero height keeps the header collapsed until setVisibleHeight enlarges it.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
            0);
        // getParent() is still null inside the constructor, so inflate returns the layout's root
        // unattached; that root must be a LinearLayout for the cast, and it is added below with
        // the zero height.
        headerContainer = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.f_c_pullrefrefh_recyclerview_header,
                (ViewGroup) getParent(), true);
        addView(headerContainer, lp);

        // Searched through this view, so it only works after headerContainer has been added.
        loadingView = findViewById(R.id.pullrefrefh_footer_ProgressBar);
        contentLayout = headerContainer.findViewById(R.id.pullRefresh_reality_content);

        headerHeight = ScreenUtils.dip2px(context, 52);
        loadingViewSize = ScreenUtils.dip2px(context, 22);
        loadingPadding = ScreenUtils.dip2px(context, 15);
        // Example at density 2: size 44px, padding 30px, threshold 104px, the room the icon needs
        // with padding above and below.
        headerThreshold = loadingViewSize + loadingPadding *2;

        loadingView.setPaddingVertical(loadingPadding);
        loadingView.setHeaderThresh(headerThreshold);

        // Width is the icon size while height is the full threshold, leaving space for the
        // vertical padding.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(loadingViewSize, headerThreshold);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        loadingView.setLayoutParams(layoutParams);
    }
    /**
     * @param state   one of STATE_XXX.
     */
    public void setState(int state) {
        // A repeated state is ignored, so visibility is only touched on real changes.
        if (this.state == state) {
            return;
        }

        // Every known state shows the loading view; an unknown value is still stored below.
        switch (state) {
            case STATE_NORMAL:
                loadingView.setVisibility(VISIBLE);
                break;
            case STATE_READY:
                loadingView.setVisibility(VISIBLE);
                break;
            case STATE_REFRESHING:
                loadingView.setVisibility(VISIBLE);
                break;
            default:
        }
        this.state = state;
    }

    public void setPullImage(String imageUrl) {
    }

    public void setPullContent(String content) {
    }

    public int getRealityHeight() {
        // Returns 0 until the content layout has been laid out.
        return contentLayout.getHeight();
    }

    /**
     * 用于监听下拉过程
     */
    public void setVisibleHeight(int height) {
        // Negative pull distances are clamped to 0.
        if (height < 0)
            height = 0;
        // The animation is started on every height update, not just the first.
        loadingView.startAnimation();
        loadingView.setVisibleHeight(height);

        // The cast holds because headerContainer was added to this LinearLayout.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerContainer.getLayoutParams();
        lp.height = height;
        headerContainer.setLayoutParams(lp);
    }

    public int getVisibleHeight() {
        // This is the requested layout height, not the measured one.
        return headerContainer.getLayoutParams().height;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * 用于重置当前状态
     */
    public void reset(){
        // Only the loading view is reset; container height and state stay as they are.
        loadingView.reset();
    }

}
