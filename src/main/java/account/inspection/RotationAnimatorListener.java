/*
 * Sets the outer image's rotation from each animation frame. The animated value is cast to float,
 * so the animator must produce Float values or the cast throws.
 */
package account.inspection;

import android.animation.ValueAnimator;

    class RotationAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
        public void onAnimationUpdate(final ValueAnimator valueAnimator) {
            this.fragment.outerImage.setRotation((float)valueAnimator.getAnimatedValue());
        }
        
        final PhoneSafetyInspectionUI fragment;

        RotationAnimatorListener(final PhoneSafetyInspectionUI fragment) {
            this.fragment = fragment;
        }
    }
