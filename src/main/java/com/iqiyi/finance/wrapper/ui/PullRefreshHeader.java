/*
 * Pull-to-refresh header whose shown height is set directly by its owner. The inflated content
 * container starts at zero height, and its layout height is the visible height. The inner
 * content's real height is the threshold the list compares against. A circular loading view sized
 * from dp values is centred inside, and it is reset and given the new height on every change.
 */
package com.iqiyi.finance.wrapper.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import org.velreren.basecore.widget.CircleLoadingView;
import com.iqiyi.basefinance.util.ScreenUtils;

import d.e.e.R;

public class PullRefreshHeader extends LinearLayout {

    private final int maxVisibleHeight = 180;
    private int baseHeight;
    private int headerThreshold;
    private int iconPadding;
    private int iconSize;
    private CircleLoadingView loadingView;
    private RelativeLayout realityContainer;
    private LinearLayout contentContainer;

    /**
     * The list uses 0 while the header is pulled short of the threshold, 1 once it is past it, and
     * 2 while refreshing.
     */
    private int state = 0;

    public PullRefreshHeader(Context context) {
        this(context, null);
    }

    public PullRefreshHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullRefreshHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
        contentContainer = (LinearLayout) LayoutInflater.from(context).inflate(R.layout
            .f_c_pullrefrefh_recyclerview_header, (ViewGroup) getParent(), true);
        addView(contentContainer, lp);
        loadingView = findViewById(R.id.pullrefrefh_footer_ProgressBar);
        realityContainer = contentContainer.findViewById(R.id.pullRefresh_reality_content);
        baseHeight = ScreenUtils.dip2px(context, 52.0F);
        iconSize = ScreenUtils.dip2px(context, 22.0F);
        iconPadding = ScreenUtils.dip2px(context, 15.0F);
        // Icon plus padding above and below: 22 + 15 × 2 = 52 dp before conversion.
        headerThreshold = iconSize + iconPadding * 2;
        loadingView.setPaddingVertical(iconPadding);
        loadingView.setHeaderThresh(headerThreshold);
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(iconSize, headerThreshold);
        rlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        loadingView.setLayoutParams(rlp);
    }

    /**
     * The list compares the visible height with this to decide whether a release starts a refresh.
     */
    public int getRealityHeight() {
        return realityContainer.getHeight();
    }

    public int getVisibleHeight() {
        return contentContainer.getLayoutParams().height;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    public void setPullImage(String s) {
    }

    public void startLoadingAnimation() {
        loadingView.startLoading();
    }

    public void setPullContent(String s) {
    }

    public void setRefreshLoadingColor(int color) {
        loadingView.setLoadingColor(color);
    }

    public void setState(int newState) {
        // Setting the same state again does nothing, so callers can set it on every move event.
        if (state == newState) {
            return;
        }
        switch (newState) {
            case 1:
                loadingView.setVisibility(VISIBLE);
                break;
            case 0:
                loadingView.setVisibility(VISIBLE);
                break;
            case 2:
                loadingView.setVisibility(VISIBLE);
                break;
        }
        state = newState;
    }

    public void setVisibleHeight(int height) {
        // An upward drag can make the summed height negative, so it is clamped to 0.
        if (height < 0) {
            height = 0;
        }
        loadingView.reset();
        loadingView.setVisibleHeight(height);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentContainer.getLayoutParams();
        lp.height = height;
        contentContainer.setLayoutParams(lp);
    }

}
