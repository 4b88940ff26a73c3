/*
 * Pull-to-refresh footer that shows a small loading circle with a text label to its right, in a
 * view whose own layout params are full width and 100dp high. On init it gives that height to the
 * indicator as the load offset, but only while the footer is enabled. onPrepare shows the circle
 * with a loading label. onComplete hides the circle and shows either the caller's text or a
 * completion label. Labels are looked up by resource name in the host app's package, with built-in
 * text when the name is missing.
 */
package com.iqiyi.basefinance.widget.ptr.footer;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.velreren.basecore.widget.CircleLoadingView;
import com.iqiyi.basefinance.util.ScreenUtils;
import com.iqiyi.basefinance.widget.ptr.internal.PtrAbstractLayout;
import com.iqiyi.basefinance.widget.ptr.internal.PtrIndicator;
import com.iqiyi.basefinance.widget.ptr.internal.SimplePtrUICallbackView;

/**
 * Simple footer, show rotate progress bar and text like "Pull to refresh"
 *
 */

public class FooterView extends SimplePtrUICallbackView {

    private final CircleLoadingView loadingView;
    private final TextView labelView;
    protected final int mHeight;

    public FooterView(Context context) {
        this(context, null);
    }

    public FooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Computed before setupViews, which reads it for both the footer's height and the label's
        // height.
        mHeight = ScreenUtils.dip2px(context,100);
        // The child views are built with the footer's own attributes and style, so XML attributes
        // set on the footer reach them too.
        labelView = new TextView(context, attrs, defStyleAttr);
        loadingView = new CircleLoadingView(context, attrs, defStyleAttr);
        setupViews(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public FooterView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mHeight = ScreenUtils.dip2px(context,100);
        labelView = new TextView(context, attrs, defStyleAttr, defStyleRes);
        loadingView = new CircleLoadingView(context, attrs, defStyleAttr);
        setupViews(context);
    }

    private void setupViews(Context context) {
        setGravity(Gravity.CENTER);
        setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, mHeight));

        int padding = ScreenUtils.dip2px(context,20);
        // The generated id lets the label be anchored RIGHT_OF the circle; below API 17 the id
        // falls back to 0.
        int viewId = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ? View.generateViewId() : 0;

        loadingView.setAutoAnimation(true);
        loadingView.setStaticPlay(true);
        loadingView.setVisibility(View.GONE);
        loadingView.setId(viewId);
        // A square of padding, 20dp a side; the -1 in the next rule equals RelativeLayout.TRUE.
        RelativeLayout.LayoutParams lpProgressBar = new RelativeLayout.LayoutParams(padding,padding);
        lpProgressBar.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        addView(loadingView, lpProgressBar);

        labelView.setGravity(Gravity.CENTER);
        labelView.setMinEms(5);
        labelView.setTextColor(0xFF999999);
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);

        String label;
        try {
            // getIdentifier yields 0 for an unknown name, and getString(0) throws, so the catch
            // supplies the built-in label.
            label = getResources().getString(getResources().getIdentifier("pull_to_refresh_from_bottom_pull_label", "string", context.getPackageName()));
        } catch (Exception e) {
            label = "上拉加载更多";
        }
        labelView.setText(label);

        RelativeLayout.LayoutParams lpHeaderText = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, mHeight);
        // A quarter of padding, 5dp; e.g. at density 2 padding is 40px and the margin 10px.
        lpHeaderText.leftMargin = padding >> 2;
        lpHeaderText.addRule(RelativeLayout.RIGHT_OF, viewId);
        addView(labelView, lpHeaderText);
    }


    @Override
    public void setEnabled(boolean enabled) {
        // Skips relayout when the state is unchanged. Disabling collapses the height to 0, while
        // enabling sets WRAP_CONTENT rather than mHeight. The indicator's load offset is set only
        // in onInit, never here.
        if (enabled != isEnabled()) {
            super.setEnabled(enabled);
            getLayoutParams().height = enabled ? RelativeLayout.LayoutParams.WRAP_CONTENT : 0;
            requestLayout();
        }
    }

    @Override
    public void onInit(PtrAbstractLayout ptrAbstractLayout, PtrIndicator indicator) {
        super.onInit(ptrAbstractLayout, indicator);
        indicator.setOffsetToLoad(isEnabled() ? mHeight : 0);
    }

    @Override
    public void onReset() {
        // Only the circle is hidden; the label keeps the last text set.
        loadingView.setVisibility(GONE);
    }

    @Override
    public void onPrepare() {
        loadingView.setVisibility(VISIBLE);
        labelView.setText(getLabel("pull_to_refresh_refreshing_label", "正在加载..."));
    }

    @Override
    public void onComplete(String s) {
        // Null or empty text selects the completion label; any other text is shown as given.
        if (TextUtils.isEmpty(s)) {
            loadingView.setVisibility(GONE);
            labelView.setText(getLabel("pull_to_refresh_complete_label", "加载完成"));
        } else {
            loadingView.setVisibility(GONE);
            labelView.setText(s);
        }
    }

    /**
     * Set color hint for animation.
     *
     * @param color color
     */
    @SuppressWarnings("unused")
    public void setAnimColor(int color) {
        loadingView.setLoadingColor(color);
    }

    /**
     * Tests for id 0 instead of catching an exception.
     */
    private String getLabel(String name, String fallback) {
        int id = getResources().getIdentifier(name, "string", getContext().getPackageName());
        return id != 0 ? getResources().getString(id) : fallback;
    }
}
