/*
 * Pull-to-refresh header, 60dp tall, that shows a spinning loading circle with a line of text to
 * its right. Both child views start hidden, shifted one header height above their resting place.
 * While the list is pulled they become visible and slide down with the pull distance until they
 * settle, and onReset hides them again. onInit makes the header height the pull distance needed to
 * trigger a refresh, so the content is fully in place exactly when release would refresh.
 */
package com.iqiyi.basefinance.widget.ptr.header;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.velreren.basecore.widget.CircleLoadingView;
import com.iqiyi.basefinance.util.ScreenUtils;
import com.iqiyi.basefinance.widget.ptr.internal.PtrAbstractLayout;
import com.iqiyi.basefinance.widget.ptr.internal.PtrIndicator;
import com.iqiyi.basefinance.widget.ptr.internal.SimplePtrUICallbackView;

public class HeaderWithText extends SimplePtrUICallbackView {
    private final CircleLoadingView loadingView;
    private final TextView textView;
    protected final int mHeight;
    public HeaderWithText(Context context) {
        this(context, null);
    }

    public HeaderWithText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeaderWithText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Header height in pixels, converted from 60dp; reused for the layout height, the starting
        // offset and the refresh threshold.
        mHeight = ScreenUtils.dip2px(context, 60);
        textView = new TextView(context, attrs, defStyleAttr);
        loadingView = new CircleLoadingView(context, attrs, defStyleAttr);
        setupViews(context);
    }

    @TargetApi(21)
    public HeaderWithText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mHeight = ScreenUtils.dip2px(context, 60);
        textView = new TextView(context, attrs, defStyleAttr);
        loadingView = new CircleLoadingView(context, attrs, defStyleAttr);
        setupViews(context);
    }

    private void setupViews(Context context) {
        setGravity(Gravity.CENTER);
        setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mHeight));

        int loadingViewSize = ScreenUtils.dip2px(context, 22);
        // The text view's RIGHT_OF rule needs this id, so the loading view must have it before the
        // text is added; API 17 and up get a generated unique id, older ones the fixed id 1.
        int loadingViewId = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ? View.generateViewId() : 1;
        loadingView.setAutoAnimation(true);
        loadingView.setStaticPlay(true);
        loadingView.setId(loadingViewId);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(loadingViewSize, loadingViewSize);
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        addView(loadingView, params);
        // Starts a full header height above its resting place, so nothing shows until
        // onPositionChange pulls it down.
        loadingView.setTranslationY(-mHeight);
        loadingView.setVisibility(GONE);

        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(0xff666666);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        textView.setText("");
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, mHeight);
        textParams.leftMargin = ScreenUtils.dip2px(context, 8);
        textParams.addRule(RelativeLayout.RIGHT_OF, loadingViewId);
        addView(textView, textParams);
        textView.setTranslationY(-mHeight);
        textView.setVisibility(GONE);
    }

    @Override
    public void onReset() {
        loadingView.setVisibility(GONE);
        textView.setVisibility(GONE);
    }

    @Override
    public void onInit(PtrAbstractLayout spo, PtrIndicator mPtrIndicator) {
        super.onInit(spo, mPtrIndicator);
        // Refresh triggers once the pull reaches exactly the header height, the point where the
        // children finish sliding in.
        mPtrIndicator.setOffsetToRefresh(mHeight);
    }

    @Override
    public void onPositionChange(boolean isInTouching, PtrAbstractLayout.PtrStatus status) {
        super.onPositionChange(isInTouching, status);
        // Children are revealed only on the step that leaves the start position, not on every
        // move.
        if (mIndicator.justLeftStartPosition()) {
            loadingView.setVisibility(VISIBLE);
            textView.setVisibility(VISIBLE);
        }
        final int currentPos = mIndicator.getCurrentPosY();
        // Views follow the pull and stop at 0 once fully revealed. With a header of 180px and a
        // pull of 45px, diff is -135, so they sit 135px above rest; at a pull of 200px, diff is
        // 20, so the translation stays 0.
        final int diff = currentPos - mHeight;
        if (diff <= 0) {
            loadingView.setTranslationY(diff);
            textView.setTranslationY(diff);
        } else {
            loadingView.setTranslationY(0);
            textView.setTranslationY(0);
        }
    }

    /**
     * Replaces the text beside the spinner, which starts empty.
     */
    public void setHintText(String text) {
        if (textView != null) {
            textView.setText(text);
        }
    }
}
