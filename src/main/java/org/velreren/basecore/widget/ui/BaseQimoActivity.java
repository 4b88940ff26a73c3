/*
 * Activity base that shows a floating cast icon in a PopupWindow over the window's decor view,
 * optionally with a tips bubble, and leaves cast-specific decisions to abstract hooks. onStart
 * runs initQimoState and initQimo, which builds the popups and calls refreshIcon; onStop runs
 * uninitQimo, which releases state and dismisses everything. displayQimoIcon decides whether the
 * icon may show from API level, iconAllowed, window focus and isVideoValid, and reports the
 * outcome through showIcon, setCastIconVisible and setIconShown. The tips bubble animates in half
 * a second after the icon and hides itself five seconds later or when tapped.
 */
package org.velreren.basecore.widget.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.velreren.baselib.utils.ui.UIUtils;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.basecore.qyactivity.R;

public abstract class BaseQimoActivity extends BasePermissionActivity
{
    protected static final String TAG;
    private View tipsView;
    /**
     * Package-private so QimoIconUpdater in this package can reach the icon's content view; null
     * until initQimo builds it.
     */
    PopupWindow qimoIconPopup;
    private PopupWindow tipsPopup;
    /**
     * Only when true does uninitQimo call releaseQimo, after which it is reset to false.
     */
    protected boolean qimoInitialized;
    /**
     * Seeded from shouldShowTips in initQimo and cleared once the tips entrance has run, so later
     * displayQimoIcon calls do not show the bubble again until initQimo runs anew.
     */
    private boolean tipsEnabled;
    /**
     * Starts true; while false, displayQimoIcon refuses to show the icon.
     */
    private boolean iconAllowed;
    private Runnable showTipsRunnable;
    private Runnable hideTipsRunnable;

    public BaseQimoActivity()
    {
        qimoInitialized = false;
        tipsEnabled = false;
        iconAllowed = true;
        // Scheduled 500 ms after the tips popup is shown; it acts only while the icon popup is
        // still up, grows the tips image in over 500 ms, queues hideTipsRunnable 5 s later and
        // switches further tips off.
        showTipsRunnable = new Runnable() {

            public void run()
            {
                if (qimoIconPopup != null && qimoIconPopup.isShowing() && tipsView != null)
                {
                    View img = tipsView.findViewById(R.id.cast_out_icon_first_show_tips);
                    if (img != null)
                    {
                        BaseQimoActivity.startShowAnimation(img, 1, 0.87F, 1, 0.0F, 500L);
                        tipsView.postDelayed(hideTipsRunnable, 5000L);
                    }
                    tipsEnabled = false;
                    setTipsVisible(false);
                }
            }

        }
;
        // Shrinks the tips image out over 400 ms, then makes it invisible and dismisses the tips
        // popup; it does nothing if the icon popup or the tips popup is no longer showing.
        hideTipsRunnable = new Runnable() {

            public void run()
            {
                if (qimoIconPopup != null && qimoIconPopup.isShowing() && tipsView != null)
                {
                    if (!tipsPopup.isShowing())
                    {
                        return;
                    }
                    final View img = tipsView.findViewById(R.id.cast_out_icon_first_show_tips);
                    if (img != null)
                    {
                        BaseQimoActivity.startHideAnimation(img, 1, 0.87F, 1, 0.0F, new AnimatorListenerAdapter() {

                            public void onAnimationEnd(Animator animator)
                            {
                                // 4 is View.INVISIBLE, so the image keeps its layout space until
                                // the popup is dismissed.
                                img.setVisibility(4);
                                dismissTips();
                            }

                        }
, 400L);
                    }
                }
            }

        }
;
    }

    /**
     * Removes only the pending show step, not a pending hide, then dismisses the tips popup; each
     * part is skipped when its view or popup is null.
     */
    private void dismissTips()
    {
        View view = tipsView;
        if (view != null)
        {
            view.removeCallbacks(showTipsRunnable);
        }
        PopupWindow popup = tipsPopup;
        if (popup != null)
        {
            popup.dismiss();
        }
    }

    // Pivot mode: 0 = absolute value, 1 = fraction of the view's own size, 2 = fraction of the parent's size
    private static void setAnimationPivot(View view, int pivotXMode, float pivotX, int pivotYMode, float pivotY)
    {
        // A null view is ignored, and an unknown mode leaves that axis' pivot unchanged.
        if (view == null)
        {
            return;
        }
        switch (pivotXMode)
        {
        case 0:
            view.setPivotX(pivotX);
            break;

        case 1:
            // Measures with AT_MOST and the largest size MeasureSpec can hold, so the view reports
            // its wrapped content size even before layout; e.g. pivotX 0.87 on a 200 px wide view
            // puts the pivot at 174 px.
            view.measure(android.view.View.MeasureSpec.makeMeasureSpec(0x3fffffff, 0x80000000), android.view.View.MeasureSpec.makeMeasureSpec(0x3fffffff, 0x80000000));
            view.setPivotX((float)view.getMeasuredWidth() * pivotX);
            break;

        case 2:
            // Reads the parent's last measured width; if the parent is absent or not a View, the
            // pivot is left unchanged.
            ViewParent parent = view.getParent();
            if (parent != null && (parent instanceof View))
            {
                view.setPivotX((float)((View)parent).getMeasuredWidth() * pivotX);
            }
            break;
        }
        switch (pivotYMode)
        {
        case 0:
            view.setPivotY(pivotY);
            break;

        case 1:
            view.measure(android.view.View.MeasureSpec.makeMeasureSpec(0x3fffffff, 0x80000000), android.view.View.MeasureSpec.makeMeasureSpec(0x3fffffff, 0x80000000));
            view.setPivotY((float)view.getMeasuredHeight() * pivotY);
            break;

        case 2:
            ViewParent parent = view.getParent();
            if (parent != null && (parent instanceof View))
            {
                view.setPivotY((float)((View)parent).getMeasuredHeight() * pivotY);
            }
            break;
        }
    }

    public static void startHideAnimation(View view, int pivotXMode, float pivotX, int pivotYMode, float pivotY, android.animation.Animator.AnimatorListener animatorlistener, long duration)
    {
        // Only a visible view (visibility 0) is animated; otherwise nothing starts and the
        // listener's onAnimationEnd is not called either.
        if (view != null && view.getVisibility() == 0)
        {
            setAnimationPivot(view, pivotXMode, pivotX, pivotYMode, pivotY);
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, View.SCALE_X, new float[] {
                1.0F, 0.0F
            });
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, View.SCALE_Y, new float[] {
                1.0F, 0.0F
            });
            ObjectAnimator alpha = ObjectAnimator.ofFloat(view, View.ALPHA, new float[] {
                1.0F, 0.0F
            });
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setInterpolator(new LinearInterpolator());
            animatorSet.playTogether(new Animator[] {
                scaleX, scaleY, alpha
            });
            animatorSet.setDuration(duration);
            animatorSet.addListener(animatorlistener);
            animatorSet.start();
        }
    }

    public static void startShowAnimation(View view, int pivotXMode, float pivotX, int pivotYMode, float pivotY, long duration)
    {
        if (view == null)
        {
            return;
        }
        setAnimationPivot(view, pivotXMode, pivotX, pivotYMode, pivotY);
        // Scale overshoots to 1.1 before settling at 1.0 while alpha rises from 0 to 1, all linear
        // over the given duration.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, View.SCALE_X, new float[] {
            0.0F, 1.1F, 1.0F
        });
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, View.SCALE_Y, new float[] {
            0.0F, 1.1F, 1.0F
        });
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, View.ALPHA, new float[] {
            0.0F, 1.0F
        });
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(new Animator[] {
            scaleX, scaleY, alpha
        });
        animatorSet.setDuration(duration);
        // The view is made visible before starting, since the hide path leaves it invisible and
        // the animators only change scale and alpha.
        view.setVisibility(0);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.start();
    }

    protected void dismissCastIcon()
    {
        // Order: the icon popup is dismissed, the subclass is told the icon is hidden, then the
        // tips bubble is taken down.
        DebugLog.a(TAG, "dismissCastIcon #");
        if (qimoIconPopup != null)
        {
            DebugLog.a(TAG, "dismissCastIcon # do dismiss");
            qimoIconPopup.dismiss();
        }
        setCastIconVisible(false);
        dismissTips();
    }

    final void displayQimoIcon()
    {
        // hide becomes 1 when any precondition fails (API below 11, iconAllowed false or no window
        // focus); isVideoValid is consulted only when all of them pass.
        int sdkInt = Build.VERSION.SDK_INT;
        int hide;
        if (sdkInt < 11)
        {
            DebugLog.c(TAG, " displayQimoIcon # DON'T show it, version=", Integer.valueOf(sdkInt), "");
            hide = 1;
        } else
        {
            hide = 0;
        }
        if (!iconAllowed)
        {
            hide |= 1;
            DebugLog.c(TAG, " displayQimoIcon # DON'T show it, mIconAllowed false");
        }
        if (!hasWindowFocus())
        {
            hide |= 1;
            DebugLog.c(TAG, " displayQimoIcon # DON'T show it, no window focus");
        }
        int videoInvalid = 0;
        if (hide == 0)
        {
            DebugLog.c(TAG, " displayQimoIcon # ");
            if (!isVideoValid())
            {
                DebugLog.c(TAG, " displayQimoIcon # DON'T show it, video invalid.");
                hide = 1;
                videoInvalid = 1;
            } else
            {
                DebugLog.c(TAG, " displayQimoIcon # show it");
                // prepareCast and positioning happen only when the popup exists and is not yet up;
                // an icon that is already showing still reaches showIcon below.
                if (qimoIconPopup != null && !qimoIconPopup.isShowing())
                {
                    prepareCast();
                    // Offsets scale with screen density; e.g. density 2.0 gives iconX 10 px and
                    // iconY 310 px, and tipsY is iconY minus 51 dp converted by UIUtils.dip2px.
                    float density = getResources().getDisplayMetrics().density;
                    int iconX = Math.round(5F * density);
                    int iconY = Math.round(density * 155F);
                    int tipsY = iconY - UIUtils.dip2px(this, 51F);
                    synchronized (qimoIconPopup)
                    {
                        qimoIconPopup.setFocusable(true);
                        boolean showing = qimoIconPopup.isShowing();
                        qimoIconPopup.setFocusable(false);
                        if (!showing)
                        {
                            qimoIconPopup.showAtLocation(getWindow().getDecorView(), 85, iconX, iconY);
                        }
                    }
                    // The tips bubble is shown only while tipsEnabled holds; its entrance
                    // animation is deferred 500 ms through showTipsRunnable.
                    if (tipsEnabled && tipsPopup != null && tipsView != null)
                    {
                        tipsPopup.showAtLocation(getWindow().getDecorView(), 85, 0, tipsY);
                        tipsView.postDelayed(showTipsRunnable, 500L);
                    }
                    onIconShown();
                }
                hide = 0;
                videoInvalid = 0;
            }
        }
        if (hide == 0)
        {
            showIcon();
        }
        // Trace: with a valid video both flags end at 0, so showIcon runs and
        // setCastIconVisible(true); with an invalid video both are 1, so the icon is reported
        // hidden, dismissCastIcon runs and setIconShown(true) follows.
        setCastIconVisible(hide == 0);
        if (hide != 0)
        {
            DebugLog.a(TAG, "go dismissCastIcon");
            dismissCastIcon();
            if (videoInvalid != 0)
            {
                setIconShown(true);
            }
        }
    }

    protected abstract void initQimoResources();

    protected abstract void initQimoState();

    protected abstract boolean isVideoValid();

    protected abstract boolean isVolumeKeyEnabled();

    public boolean onKeyDown(int keyCode, KeyEvent keyevent)
    {
        // Key codes 24 and 25 are KEYCODE_VOLUME_UP and KEYCODE_VOLUME_DOWN; the event is still
        // passed to super, so default volume handling is not consumed here.
        if ((keyCode == 24 || keyCode == 25) && isVolumeKeyEnabled())
        {
            onVolumeChanged(keyCode == 24);
        }
        return super.onKeyDown(keyCode, keyevent);
    }

    protected abstract void onVolumeChanged(boolean volumeUp);

    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus)
        {
            // Only a gain of focus triggers refreshIcon; losing focus leaves the icon as it is
            // here.
            refreshIcon();
        }
    }

    public void initQimo()
    {
        // Any exception during setup is logged and swallowed, so a failed init keeps whatever
        // popups were already created and skips refreshIcon.
        try
        {
            DebugLog.c(TAG, "initQimo #");
            initQimoResources();
            View view = getLayoutInflater().inflate(R.layout.qimo_popicon, null);
            ImageView imageview = (ImageView)view.findViewById(R.id.icon);
            if (imageview != null)
            {
                imageview.setOnClickListener(new android.view.View.OnClickListener() {

                    public void onClick(View view)
                    {
                        DebugLog.c(TAG, " Qimo icon was clicked");
                        dismissTips();
                        // The tips are dismissed on every click; the icon is also taken down when
                        // handleIconClick returns false.
                        boolean handled = handleIconClick();
                        DebugLog.c(TAG, " Qimo icon clicked result:", Boolean.valueOf(handled));
                        if (!handled)
                        {
                            dismissCastIcon();
                        }
                    }

                });
            }
            // -2 is WRAP_CONTENT for both sizes; the final false keeps the popup unfocusable, so
            // key events such as volume presses stay with the activity.
            qimoIconPopup = new PopupWindow(view, -2, -2, false);
            qimoIconPopup.setInputMethodMode(1);
            tipsEnabled = shouldShowTips();
            if (tipsEnabled)
            {
                tipsView = getLayoutInflater().inflate(R.layout.qimo_popicon_tips, null);
                if (tipsView != null)
                {
                    tipsView.setOnClickListener(new android.view.View.OnClickListener() {

                        public void onClick(View view)
                        {
                            final View img = tipsView.findViewById(R.id.cast_out_icon_first_show_tips);
                            if (img != null)
                            {
                                BaseQimoActivity.startHideAnimation(img, 1, 0.87F, 1, 0.0F, new AnimatorListenerAdapter() {

                                    public void onAnimationEnd(Animator animator)
                                    {
                                        img.setVisibility(4);
                                        dismissTips();
                                    }

                                }
, 400L);
                            }
                        }

                    });
                }
                // Created with WRAP_CONTENT, then given fixed pixel sizes from dimension
                // resources.
                tipsPopup = new PopupWindow(tipsView, -2, -2, false);
                tipsPopup.setWidth(getResources().getDimensionPixelSize(R.dimen.cast_icon_first_show_tips_width));
                tipsPopup.setHeight(getResources().getDimensionPixelSize(R.dimen.cast_icon_first_show_tips_height));
            }
            refreshIcon();
            return;
        }
        catch (Exception exception)
        {
            DebugLog.c(TAG, "initQimo # catch exception: ", exception.toString());
            return;
        }
    }

    protected abstract void setCastIconVisible(boolean visible);

    protected abstract void setIconShown(boolean shown);

    protected abstract void setIconState(boolean state);

    protected abstract void setResumed(boolean resumed);

    protected abstract void setTipsVisible(boolean visible);

    protected abstract void showIcon();

    protected abstract boolean shouldShowTips();

    public void uninitQimo()
    {
        DebugLog.c(TAG, "uninitQimo #");
        // releaseQimo runs only when the initialized flag is set; the icon is dismissed either
        // way.
        if (qimoInitialized)
        {
            releaseQimo();
            qimoInitialized = false;
        }
        dismissCastIcon();
    }

    protected abstract boolean handleIconClick();

    protected abstract void onIconShown();

    protected abstract void refreshIcon();

    protected abstract void releaseQimo();

    protected abstract int prepareCast();

    protected void onPause()
    {
        super.onPause();
        setResumed(false);
    }

    protected void onResume()
    {
        super.onResume();
        setResumed(true);
    }

    /**
     * Start and stop build and tear down the icon, while pause and resume only report the resumed
     * flag, so the icon is rebuilt on every start and dismissed on every stop.
     */
    protected void onStart()
    {
        super.onStart();
        initQimoState();
        initQimo();
    }

    protected void onStop()
    {
        super.onStop();
        uninitQimo();
    }

    static 
    {
        TAG = "BaseQimoActivity";
    }
}
