/*
 * Provides a WebView with a pull-down header. When the page is already at the top and the user
 * drags further down, the whole view slides down by a damped amount, revealing an optional
 * TextView header kept centered in the gap. overScrollBy first detects the over-pull and shows the
 * header, onTouchEvent then consumes moves while it shows, and releasing animates the view back to
 * rest. All drag state is reset on every ACTION_DOWN.
 */
package com.iqiyi.webcontainer.webview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.webkit.WebView;
import android.widget.TextView;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.basecore.utils.ExceptionUtils;

public class MyScrollWebView extends WebView {
    private static final String TAG = "ScrollWebView";

    private int mLastMotionY;
    /**
     * Sum of raw finger deltas while the header shows; negative means pulled down, and the
     * on-screen offset is its magnitude divided by mDamping.
     */
    private int mScrollDistance = 0;
    private final double mDamping = 3.5;
    private TextView mHeadView;
    private int mHeadHeight = 0;
    private boolean mScrollEnable = true;
    private boolean mShowHead = false;
    private boolean mIsFinished = false;
    /**
     * Set when the header hides mid-drag, so that the next overScrollBy snaps scrollY back to 0.
     */
    private boolean mShouldReset = false;
    private boolean mHeadVerticalCenter = true;
    /**
     * Cleared on every touch event; only setMayBeRedirect sets it to true.
     */
    private boolean maybeRedirect = false;

    private ValueAnimator mFinishAnimator;

    public MyScrollWebView(Context context) {
        super(context);
        setOverScrollMode(OVER_SCROLL_ALWAYS);
    }

    public MyScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode(OVER_SCROLL_ALWAYS);
    }

    public MyScrollWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOverScrollMode(OVER_SCROLL_ALWAYS);
    }

    private void finishAnimation(int start, int end) {
        // The animator and its update listener are created only once and then reused. Repeated
        // releases restart the same animator with new endpoints instead of adding more listeners.
        if (mFinishAnimator == null) {
            mFinishAnimator = new ValueAnimator();
        mFinishAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                MyScrollWebView.this.setTranslationY(value);
            }
        });
        }
        mFinishAnimator.setIntValues(start, end);
        mFinishAnimator.setDuration(200);
        mFinishAnimator.setInterpolator(new DecelerateInterpolator());
        mFinishAnimator.start();
    }

    private int getHeadTextHeight() {
        // Height is font ascent to descent plus twice the top padding, cached after the first
        // call. Callers must ensure mHeadView is set.
        if (mHeadHeight > 0) {
            return mHeadHeight;
        }
        Paint paint = new Paint();
        paint.setTextSize(mHeadView.getTextSize());
        paint.setTypeface(mHeadView.getTypeface());
        Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
        int textHeight = metrics.descent - metrics.ascent + mHeadView.getPaddingTop() * 2;
        mHeadHeight = textHeight;
        return mHeadHeight;
    }

    private void hideHeadView() {
        if (null != mHeadView) {
            mHeadView.setVisibility(GONE);
        }
    }

    private void redrawHead(int deltaY) {
        // deltaY is the previous touch Y minus the current one, so a downward drag is negative.
        // The header shows once the move would take scrollY above 0, and hides once
        // mScrollDistance goes positive again.
        if (getScrollY() + deltaY < 0) {
            if (!mShowHead) {
                showHeadView();
                DebugLog.d(TAG, "show head view");
            }
            mShowHead = true;
        } else if (mScrollDistance > 0) {
            if (mShowHead) {
                hideHeadView();
                DebugLog.d(TAG, "hide head view");
            }
            mShowHead = false;
        }
        if (mShowHead) {
            mScrollDistance+=deltaY;
            if (mScrollDistance <= 0) {
                // Example: a 210 px pull gives -210 / 3.5 = -60; adding 0.5 and truncating gives
                // -59, so the view moves down 59 px. With a 39 px header, the header is then
                // offset by (59 - 39) / 2 = 10.
                double realDistance = mScrollDistance / mDamping;
                int realVisibleHeight = (int)(realDistance + 0.5);
                realVisibleHeight = Math.abs(realVisibleHeight);
                setTranslationY(realVisibleHeight);
                if (mHeadVerticalCenter && null != mHeadView && realVisibleHeight >= getHeadTextHeight()) {
                    float y = (realVisibleHeight - getHeadTextHeight()) / 2.0f;
                    mHeadView.setTranslationY(y);
                }
            }
        } else {
            // reset
            setTranslationY(0);
            if (mHeadVerticalCenter && null != mHeadView) {
                mHeadView.setTranslationY(0);
            }
        }
    }

    private void showHeadView() {
        if (null != mHeadView) {
            mHeadView.setVisibility(VISIBLE);
        }
    }

    public boolean isMayBeRedirect() {
        return maybeRedirect;
    }

    public boolean isScrollToTop() {
        return getScrollY() == 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        setMayBeRedirect(false);

        if (!mScrollEnable) {
            return super.onTouchEvent(event);
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mShowHead = false;
            mScrollDistance = 0;
            mIsFinished = false;
            mLastMotionY = (int) event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (mShowHead) {
                // The current offset is recomputed the same way as in redrawHead and animated back
                // to 0 over 200 ms. mIsFinished then stops overScrollBy from redrawing until the
                // next ACTION_DOWN.
                int realDistance = (int) (mScrollDistance / mDamping + 0.5);
                realDistance = Math.abs(realDistance);
                finishAnimation(realDistance, 0);
                if (mHeadVerticalCenter && null != mHeadView) {
                    mHeadView.setTranslationY(0);
                }
            }
            mIsFinished = true;
        }
        // Moves reach redrawHead here only after overScrollBy has shown the header. Returning true
        // keeps the WebView from scrolling its content while the view itself is translated.
        if (!mIsFinished && event.getAction() == MotionEvent.ACTION_MOVE && mShowHead) {
            int deltaY = mLastMotionY - (int) event.getY();
            mLastMotionY = (int)event.getY();
            redrawHead(deltaY);
            if (!mShowHead) {
                mShouldReset = true;
            } else {
                return true;
            }
        }
        mLastMotionY = (int) event.getY();

        return super.onTouchEvent(event);
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        if (!mScrollEnable) {
            return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
        }
        // While the header shows, deltaY is replaced by -scrollY, which keeps the content pinned
        // at the top instead of scrolling.
        if (!mIsFinished) {
            redrawHead(deltaY);
            if (mShowHead) {
                deltaY = -scrollY;
            }
        }
        if (mShouldReset) {
            deltaY = -scrollY;
            mShouldReset = false;
        }

        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
    }

    public void setHeadView(TextView headView) {
        mHeadView = headView;
    }

    public void setMayBeRedirect(boolean maybeRedirect) {
        this.maybeRedirect = maybeRedirect;
    }

    @Override
    public void setOverScrollMode(int mode) {
        // failures from the platform implementation are only logged
        try {
            super.setOverScrollMode(mode);
        } catch (Throwable e) {
            ExceptionUtils.logThrowable(e);
        }
    }

    public void setScrollEnable(boolean enable) {
        mScrollEnable = enable;
    }
}
