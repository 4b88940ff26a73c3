/*
 * Slides a panel out downward, or back in upward, with view animations through one lazily created
 * shared instance. The animating flag is shared with SlideAnimationListener: it turns true when a
 * slide out starts drawing and false when it ends. slideOut ignores calls while the flag is set.
 * slideIn can interrupt a running slide out by detaching its listener, so the views slideIn just
 * showed are not hidden when that slide out ends.
 */
package app.plus.detail.motion;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class SlideAnimationHelper {
    private static SlideAnimationHelper instance;

    public static SlideAnimationHelper getInstance() {
        // Double-checked lazy creation: the lock is taken only while no instance exists.
        if (instance == null) {
            synchronized (SlideAnimationHelper.class) {
                if (instance == null) {
                    instance = new SlideAnimationHelper();
                }
            }
        }
        return instance;
    }

    boolean animating = false;

    public void slideOut(final View shownView, final View hideView, long duration) {
        if (hideView.getVisibility() != View.VISIBLE) {
            return;
        }
        if (animating) {
            return;
        }
        // Moves the view from its place to one of its own heights lower, so a 200 px tall view
        // ends 200 px down.
        TranslateAnimation anim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f);
        anim.setDuration(duration);
        hideView.clearAnimation();
        hideView.startAnimation(anim);

        // Attaching the listener after startAnimation still works, because the animation begins on
        // the view's next draw and the listener is called then.
        anim.setAnimationListener(new SlideAnimationListener(this, hideView, shownView));
    }


    /**
     * Shows both views first, then slides showView up from one height below. Does nothing if
     * showView is already visible, unless a slide out is still attached to it.
     */
    public void slideIn(final View shownView, View showView, long duration) {
        Animation pending = showView.getAnimation();
        if (showView.getVisibility() == View.VISIBLE && !(animating && pending != null)) {
            return;
        }
        if (pending != null) {
            pending.setAnimationListener(null);
            animating = false;
        }
        shownView.setVisibility(View.VISIBLE);
        showView.setVisibility(View.VISIBLE);
        TranslateAnimation anim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        anim.setDuration(duration);
        showView.clearAnimation();
        // setAnimation attaches the animation without forcing a redraw, so it plays from the
        // view's next draw.
        showView.setAnimation(anim);
    }

}
