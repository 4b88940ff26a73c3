/*
 * A pull-down header that walks the user through staged zones instead of starting a refresh.
 * onUIStatusChange reads the indicator's current position on every status change. Below
 * firstStageHeight it fades the spinner down and the background in. Between firstStageHeight and
 * secondStageHeight it shows firstMessage and sends onFirstStage. Past secondStageHeight it shows
 * secondMessage and sends onSecondStage, and sends onThirdStage when the finger lifts. Three flags
 * allow each stage callback once per pull, and onUIReset clears them. The refresh offset is pinned
 * at Integer.MAX_VALUE, so an ordinary pull does not reach the refresh threshold.
 */
package org.velreren.basecore.widget.ptr.header;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Build;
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

import org.velreren.basecore.widget.KeepRatioImageView;
import org.velreren.basecore.widget.ptr.internal.PtrAbstractLayout;
import org.velreren.basecore.widget.ptr.internal.PtrIndicator;

public class HeaderApplets extends HeaderView {
    /**
     * Receives the stage callbacks and rebound changes; it may be null, and every notify method
     * and setNoRebound check for that.
     */
    protected IJumpAppletsListener jumpAppletsListener;
    /**
     * Pull distances in pixels that bound the three zones; the alpha formulas divide by
     * firstStageHeight and by secondStageHeight minus firstStageHeight, so they need 0 <
     * firstStageHeight < secondStageHeight.
     */
    private int firstStageHeight;
    private int secondStageHeight;
    /**
     * Once-per-pull guards for the three stage callbacks, cleared together in onUIReset.
     */
    private boolean firstCallbackSent;
    private boolean secondCallbackSent;
    private boolean thirdCallbackSent;
    /**
     * Last URL passed to setBackgroundUrl, kept so a repeated URL does not reload the image.
     */
    private String backgroundUrl;
    private String firstMessage;
    private String secondMessage;

    private KeepRatioImageView backgroundImage;
    private TextView messageView;

    private void translateView(View view, float position) {
        if (view != null) {
            view.setTranslationY(position);
        }
    }

    /**
     * A flag is set only after a listener actually received the call, so with no listener attached
     * a later call can still send the event.
     */
    public void notifyThirdStage() {
        if (jumpAppletsListener != null && !thirdCallbackSent) {
            jumpAppletsListener.onThirdStage();
            thirdCallbackSent = true;
        }
    }

    public void notifyFirstStage() {
        if (jumpAppletsListener != null && !firstCallbackSent) {
            jumpAppletsListener.onFirstStage();
            firstCallbackSent = true;
        }
    }

    public void notifySecondStage() {
        if (jumpAppletsListener != null && !secondCallbackSent) {
            jumpAppletsListener.onSecondStage();
            secondCallbackSent = true;
        }
    }
    /**
     * Null or unchanged URLs are ignored; once the image arrives, the view's height ratio is set
     * from the image's own size, e.g. 1080 wide by 360 tall gives 0.333.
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
                    // Height is known only after the next layout with the new ratio, so the
                    // translation waits for a global layout pass; the listener removes itself, so
                    // it runs once per loaded image.
                    backgroundImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            /*
                             * 等背景图加载完成、高度确定后，才平移到刚好露出底边的位置
                             */
                            translateView(backgroundImage, indicator.getCurrentPos() - backgroundImage.getHeight() + getMoreTranslation());

                            // removeOnGlobalLayoutListener exists from API 16 on; older releases
                            // only have the removeGlobalOnLayoutListener name.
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
    public void setFirstMessage(String firstMessage) {
        this.firstMessage = firstMessage;
    }
    public void setJumpAppletsListener(IJumpAppletsListener l) {
        this.jumpAppletsListener = l;
    }
    /**
     * Forwards every call, including repeats of the same value, since onUIStatusChange calls this
     * on each status change.
     */
    public void setNoRebound(boolean noRebound) {
        if (jumpAppletsListener != null) {
            jumpAppletsListener.onReboundChanged(noRebound);
        }
    }
    /**
     * The value only lasts until the next position change, which pins the offset back to
     * Integer.MAX_VALUE.
     */
    public void setOffsetToRefresh(int offsetToRefresh) {
        indicator.setOffsetToRefresh(offsetToRefresh);
    }


    public void setSecondMessage(String secondMessage) {
        this.secondMessage = secondMessage;
    }
    /**
     * Centres the spinner in the refresh zone, e.g. offset 200 and spinner height 60 give (200 -
     * 60) / 2 = 70, plus getMoreTranslation.
     */
    @Override
    public void onUIRefreshBegin() {
        super.onUIRefreshBegin();
        loadingView.setVisibility(View.VISIBLE);
        /**
         * 这里一定要再对loading进行一次位移，垂直居中
         */
        loadingView.setTranslationY((indicator.getOffsetToRefresh() - loadingView.getHeight()) / 2.f + getMoreTranslation());
        loadingView.startLoading();
        loadingView.setAlpha(1);
    }

    @Override
    protected void initViews(Context context) {
        super.initViews(context);
        // Starts hidden; onUIStatusChange makes it visible once the user pulls.
        backgroundImage = new KeepRatioImageView(context);
        backgroundImage.setVisibility(View.INVISIBLE);
        RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        imgParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        addView(backgroundImage, imgParams);

        messageView = new TextView(context);
        // Bottom gravity plus a 10dp bottom padding keeps the text close to the pulled edge, since
        // its translation puts the view's bottom at that edge.
        messageView.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        messageView.setTextColor(0xff999999);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        messageView.setPadding(0, 0, 0, UIUtils.dip2px(context, 10));
        messageView.setVisibility(View.INVISIBLE);
        addView(messageView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // The two views added above would otherwise draw over the spinner.
        loadingView.bringToFront();
    }

    /**
     * Re-applied on every move, so a value set through setOffsetToRefresh does not survive a pull.
     */
    @Override
    public void onUIPositionChange(PtrAbstractLayout ptrFrameLayout, PtrIndicator indicator) {
        super.onUIPositionChange(ptrFrameLayout, indicator);
        /*
         * 设置一个很大的刷新高度，使下拉不会触发刷新动作
         */
        this.indicator.setOffsetToRefresh(Integer.MAX_VALUE);
    }

    /**
     * Clearing the flags lets the next pull send every stage callback again; background alpha 0.3
     * matches the start of the stage-one fade.
     */
    @Override
    public void onUIReset() {
        super.onUIReset();
        loadingView.setTranslationY(0);
        loadingView.setAlpha(1);
        loadingView.startLoading();
        backgroundImage.setAlpha(0.3f);

        firstCallbackSent = false;
        secondCallbackSent = false;
        thirdCallbackSent = false;
        indicator.setOffsetToRefresh(Integer.MAX_VALUE);
    }

    @Override
    public void onUIStatusChange(boolean isUnderTouch, PtrAbstractLayout.PtrStatus status) {
        // Every branch places the message and background so their bottom edges sit at the pulled
        // position (currentPosY - height + getMoreTranslation).
        int currentPosY = indicator.getCurrentPos();

        // Stage one: spinner alpha falls from 1 to 0.6 and background alpha rises from 0.3 to 0.6;
        // e.g. firstStageHeight 100 and pos 50 give 0.8 and 0.45.
        if (currentPosY < firstStageHeight) {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.startLoading();
            loadingView.setVisibleHeight(currentPosY);

            loadingView.setAlpha(1 - (float) (0.4 * currentPosY) / firstStageHeight);

            messageView.setAlpha(1);
            messageView.setText("");
            messageView.setVisibility(View.VISIBLE);
            backgroundImage.setVisibility(View.VISIBLE);
            backgroundImage.setAlpha((float) (0.3 * currentPosY) / firstStageHeight + 0.3f);
            messageView.setTranslationY(currentPosY - messageView.getHeight() + getMoreTranslation());
            backgroundImage.setTranslationY(currentPosY - backgroundImage.getHeight() + getMoreTranslation());
            setNoRebound(false);
        } else if (currentPosY < secondStageHeight) {
            backgroundImage.setVisibility(View.VISIBLE);
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(firstMessage);
            notifyFirstStage();
            messageView.setTranslationY(currentPosY - messageView.getHeight() + getMoreTranslation());
            backgroundImage.setTranslationY(currentPosY - backgroundImage.getHeight() + getMoreTranslation());
            // While held, spinner alpha falls linearly from 0.6 to 0 across the zone and
            // background alpha rises from 0.6 to 1; e.g. heights 100 and 300 at pos 200 give 0.3
            // and 0.8.
            if (isUnderTouch) {
                loadingView.setAlpha((float) (0.6 * (secondStageHeight - currentPosY)) / (secondStageHeight - firstStageHeight));
            } else {
                loadingView.setAlpha(0.6f);
            }
            setNoRebound(false);
            backgroundImage.setAlpha((float) (0.4 * (currentPosY - firstStageHeight)) / (secondStageHeight - firstStageHeight) + 0.6f);
        } else {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(secondMessage);
            notifySecondStage();
            messageView.setAlpha(1);
            // Holding past stage two hides the spinner and clears thirdCallbackSent, so each
            // release from this zone can send onThirdStage again.
            if (isUnderTouch) {
                loadingView.setAlpha(0);
                thirdCallbackSent = false;
            } else {
                //完全露出后，手指离开的瞬间触发动作
                notifyThirdStage();
                loadingView.setAlpha(0.6f);
            }
            backgroundImage.setAlpha(1);
            backgroundImage.setVisibility(View.VISIBLE);
            messageView.setTranslationY(currentPosY - messageView.getHeight() + getMoreTranslation());
            translateView(backgroundImage, currentPosY - backgroundImage.getHeight() + getMoreTranslation());
            // Past stage two the listener is told the header should not rebound; the other zones
            // report false.
            setNoRebound(true);
        }

        // Once the gap is taller than the spinner, it is kept centred in the gap, e.g. pos 160 and
        // height 60 give 50 plus getMoreTranslation.
        if (currentPosY > loadingView.getHeight()) {
            loadingView.setTranslationY((currentPosY - loadingView.getHeight()) / 2.f + + getMoreTranslation());
        } else {
            loadingView.setTranslationY(0);
        }
        invalidate();
    }

    protected HeaderApplets() {
        super(null);
    }

    /**
     * Callbacks for entering each pull zone, the release past the last zone, and changes to the
     * no-rebound state.
     */
    public interface IJumpAppletsListener {
        void onFirstStage();
        void onSecondStage();
        void onThirdStage();
        void onReboundChanged(boolean noRebound);
    }
}
