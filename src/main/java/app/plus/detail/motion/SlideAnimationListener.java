/*
 * Listens to a slide out started by SlideAnimationHelper. It raises the owner's animating flag
 * when the animation starts. At the end it hides both the slid-out view and its companion, then
 * clears the flag.
 */
package app.plus.detail.motion;

import android.view.View;
import android.view.animation.Animation;

class SlideAnimationListener implements Animation.AnimationListener {

    final SlideAnimationHelper owner;
    final View hiddenTarget;
    final View shownTarget;

    SlideAnimationListener(SlideAnimationHelper owner, View hiddenTarget, View shownTarget) {
        this.owner = owner;
        this.hiddenTarget = hiddenTarget;
        this.shownTarget = shownTarget;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        owner.animating = true;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Both views go GONE, so the companion view that slideIn showed disappears together with
        // the panel.
        hiddenTarget.setVisibility(View.GONE);
        shownTarget.setVisibility(View.GONE);
        owner.animating = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
