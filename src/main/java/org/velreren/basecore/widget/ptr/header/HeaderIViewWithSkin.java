/*
 * A pull-down header with a background image and two zones of messages, plus a timer. Past
 * secondStageHeight, the header switches to the second message only after the timer fires. Each
 * status change reads the indicator position and sets alphas, translations and the refresh offset.
 * The offset follows the zone: firstStageHeight up to the second zone and secondStageHeight beyond
 * it. Whenever the indicator rests away from the start, timeRunnable is posted after defineTime;
 * when it runs it sets timeElapsed and, if still in the final zone, shows secondMessage and sends
 * onSecondStage. onUIRefreshBegin sends onFinalStage only if the timer had already run while in
 * the final zone.
 */
package org.velreren.basecore.widget.ptr.header;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.velreren.baselib.utils.ui.UIUtils;

import java.lang.ref.WeakReference;

import org.velreren.basecore.widget.KeepRatioImageView;
import org.velreren.basecore.widget.ptr.internal.PtrAbstractLayout;

/**
 * 带iView和皮肤功能的header
 */
public class HeaderIViewWithSkin extends HeaderView {
    /**
     * One Handler is shared by every instance; each instance removes only its own timeRunnable
     * from it.
     */
    private static final Handler handler = new Handler();

    /**
     * Set after the first layout following an image load; until then the spinner stays fully
     * opaque in every zone.
     */
    private boolean backgroundLoaded;
    private boolean firstCallbackSent;
    /**
     * True while the position is at or past secondStageHeight, as seen by the last status change;
     * TimeRunnable and onUIRefreshBegin read it.
     */
    private boolean inFinalStage;
    private boolean secondCallbackSent;
    /**
     * Set by TimeRunnable when the delay passes and cleared in onUIReset.
     */
    private boolean timeElapsed;
    private int firstStageHeight;
    private int secondStageHeight;

    /**
     * Delay in milliseconds handed to postDelayed for timeRunnable.
     */
    private long defineTime;

    protected IRefreshIViewListener refreshListener;
    private KeepRatioImageView backgroundImage;
    private TextView messageView;

    private String backgroundUrl;
    private String firstMessage;
    private String secondMessage;
    /**
     * Created and wired to this header in the constructor.
     */
    private TimeRunnable timeRunnable;

    /**
     * Sent at most once per pull; onUIReset clears the guard. It can come from TimeRunnable or
     * from a status change after the timer ran.
     */
    public void notifySecondStage() {
        if (refreshListener != null && !secondCallbackSent) {
            refreshListener.onSecondStage();
            secondCallbackSent = true;
        }
    }

    public void notifyFirstStage() {
        if (refreshListener != null && !firstCallbackSent) {
            refreshListener.onFirstStage();
            firstCallbackSent = true;
        }
    }

    /**
     * Same loading path as the other skin headers, except that the layout callback also marks the
     * background as loaded, which enables the spinner fades.
     */
    public void setBackgroundUrl(String url) {
        if (url != null && !TextUtils.equals(url, backgroundUrl)) {
            backgroundUrl = url;
            backgroundImage.loadImage(Uri.parse(backgroundUrl), new BaseControllerListener<ImageInfo>() {
                @Override
                public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                    super.onFinalImageSet(id, imageInfo, anim);
                    if (null != imageInfo && imageInfo.getWidth() > 0 && imageInfo.getHeight() > 0) {
                        backgroundImage.setHeightRatio((float) imageInfo.getHeight() / imageInfo.getWidth());
                    }
                    backgroundImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            translateView(backgroundImage, indicator.getCurrentPos() - backgroundImage.getHeight() + getMoreTranslation());
                            backgroundLoaded = true;
                            if (Build.VERSION.SDK_INT > 15) {
                                backgroundImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            } else {
                                backgroundImage.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            }
                        }
                    });
                }
            });
        }
    }


    public void setDefineTime(long defineTime) {
        this.defineTime = defineTime;
    }

    public void setFirstMessage(String firstMessage) {
        this.firstMessage = firstMessage;
    }

    public void setRefreshIViewListener(IRefreshIViewListener l) {
        this.refreshListener = l;
    }

    public void setSecondMessage(String secondMessage) {
        this.secondMessage = secondMessage;
    }

    private void translateView(View view, float position) {
        if (view != null) {
            view.setTranslationY(position);
        }
    }

    /**
     * The pending timer is removed first, so timeElapsed cannot change once the refresh has begun.
     */
    @Override
    public void onUIRefreshBegin() {
        super.onUIRefreshBegin();
        handler.removeCallbacks(timeRunnable);

        loadingView.setVisibility(View.VISIBLE);

        /**
         * 这里一定要再对loading进行一次位移，垂直居中
         */
        loadingView.setTranslationY((indicator.getOffsetToRefresh() - loadingView.getHeight()) / 2.f + getMoreTranslation());
        loadingView.startLoading();
        loadingView.setAlpha(1);

        // onFinalStage needs both the elapsed timer and a last status change in the final zone.
        if (timeElapsed && inFinalStage && refreshListener != null) {
            refreshListener.onFinalStage();
        }
    }


    @Override
    protected void initViews(Context context) {
        super.initViews(context);
        backgroundImage = new KeepRatioImageView(context);
        backgroundImage.setVisibility(View.INVISIBLE);
        RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        imgParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        addView(backgroundImage, imgParams);

        messageView = new TextView(context);
        messageView.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        messageView.setTextColor(0xff999999);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        messageView.setPadding(0, 0, 0, UIUtils.dip2px(context, 10));
        messageView.setVisibility(View.INVISIBLE);
        addView(messageView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        loadingView.bringToFront();
    }

    /**
     * Lowers the refresh offset back to firstStageHeight and clears timer and callback state;
     * inFinalStage is left for the next status change to update.
     */
    @Override
    public void onUIReset() {
        super.onUIReset();
        handler.removeCallbacks(timeRunnable);
        indicator.setOffsetToRefresh(firstStageHeight);
        loadingView.setTranslationY(0);
        loadingView.setAlpha(1);
        loadingView.startLoading();
        backgroundImage.setAlpha(0.3f);
        timeElapsed = false;
        firstCallbackSent = false;
        secondCallbackSent = false;
    }

    @Override
    public void onUIStatusChange(boolean isUnderTouch, PtrAbstractLayout.PtrStatus status) {
        // Each status change that finds the indicator at rest away from the start schedules the
        // timer.
        if (indicator.isStoppedAwayFromStart()) {
            handler.postDelayed(timeRunnable, defineTime);
        }
        int currentPosY = indicator.getCurrentPos();
        // Stage one matches the other header, but the spinner fades only after the background has
        // loaded.
        if (currentPosY < firstStageHeight) {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.startLoading();
            loadingView.setVisibleHeight(currentPosY);
            if (backgroundLoaded) {
                loadingView.setAlpha(1 - (float) (.4 * currentPosY) / firstStageHeight);
            } else {
                loadingView.setAlpha(1);
            }
            messageView.setAlpha(1);
            messageView.setText("");
            messageView.setVisibility(View.VISIBLE);
            backgroundImage.setVisibility(View.VISIBLE);
            backgroundImage.setAlpha((float) (.3 * currentPosY) / firstStageHeight + .3f);
            messageView.setTranslationY(currentPosY - messageView.getHeight() + getMoreTranslation());
            backgroundImage.setTranslationY(currentPosY - backgroundImage.getHeight() + getMoreTranslation());
            inFinalStage = false;
        } else if (currentPosY < secondStageHeight) {
            // In the middle zone the refresh threshold sits at the zone's lower edge.
            indicator.setOffsetToRefresh(firstStageHeight);
            backgroundImage.setVisibility(View.VISIBLE);
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(firstMessage);
            notifyFirstStage();
            messageView.setTranslationY(currentPosY - messageView.getHeight() + getMoreTranslation());
            backgroundImage.setTranslationY(currentPosY - backgroundImage.getHeight() + getMoreTranslation());
            if (backgroundLoaded) {
                if (isUnderTouch) {
                    // With heights 100 and 300 at pos 200, alpha is 0.6 * 100 / 200 = 0.3.
                    loadingView.setAlpha((float) (0.6 * (secondStageHeight - currentPosY)) / (secondStageHeight - firstStageHeight));
                } else {
                    loadingView.setAlpha(0.6f);
                }
            } else {
                loadingView.setAlpha(1);
            }
            backgroundImage.setAlpha((float) (0.4 * (currentPosY - firstStageHeight)) / (secondStageHeight - firstStageHeight) + 0.6f);
            inFinalStage = false;
        } else {
            // Beyond stage two the refresh threshold moves up to secondStageHeight.
            indicator.setOffsetToRefresh(secondStageHeight);
            messageView.setVisibility(View.VISIBLE);
            // Until the timer has run, the final zone keeps firstMessage; TimeRunnable swaps the
            // text if the pull is still here when it fires.
            if (timeElapsed) {
                messageView.setText(secondMessage);
                notifySecondStage();
            } else {
                messageView.setText(firstMessage);
                notifyFirstStage();
            }
            messageView.setAlpha(1);
            if (backgroundLoaded) {
                if (isUnderTouch) {
                    loadingView.setAlpha(0);
                } else {
                    loadingView.setAlpha(0.6f);
                }
            } else {
                loadingView.setAlpha(1);
            }
            backgroundImage.setAlpha(1);
            backgroundImage.setVisibility(View.VISIBLE);
            messageView.setTranslationY(currentPosY - messageView.getHeight() + getMoreTranslation());
            translateView(backgroundImage, currentPosY - backgroundImage.getHeight() + getMoreTranslation());

            inFinalStage = true;
        }
        // Centres the spinner in the pulled gap once the gap exceeds its height.
        if (currentPosY > loadingView.getHeight()) {
            loadingView.setTranslationY((currentPosY - loadingView.getHeight()) / 2.f + getMoreTranslation());
        } else {
            loadingView.setTranslationY(0);
        }
        invalidate();
    }



    /**
     * The runnable holds the header only weakly, so a queued post on the shared handler does not
     * keep the header reachable.
     */
    protected HeaderIViewWithSkin() {
        super(null);
        timeRunnable = new TimeRunnable();
        timeRunnable.skinRef = new WeakReference<HeaderIViewWithSkin>(this);
    }


    /**
     * Callbacks for reaching the first zone, for the second message, and for a refresh that starts
     * after the timer ran in the final zone.
     */
    public interface IRefreshIViewListener {
        void onFirstStage();
        void onSecondStage();
        void onFinalStage();
    }

    /**
     * Static, so it holds no implicit reference to the header, only the weak one set by the
     * constructor.
     */
    static class TimeRunnable implements Runnable {
        private WeakReference<HeaderIViewWithSkin> skinRef;
        @Override
        public void run() {
            HeaderIViewWithSkin skin = skinRef.get();
            // The header may already be collected, in which case nothing happens.
            if (skin != null) {
                skin.timeElapsed = true;
                // Only a pull still in the final zone gets the text switch and callback; otherwise
                // the elapsed flag waits for a later status change.
                if (skin.inFinalStage) {
                    skin.messageView.setText(skin.secondMessage);
                    skin.notifySecondStage();
                }
            }
        }
    }
}
