/*
 * Animation callback for the banner flipper. When a flip animation ends, it passes the flipper's
 * displayed child index to the adapter's selectDot. Start and repeat only log.
 */
package finance.loan.adapter;

import android.view.animation.Animation;
import android.widget.ViewFlipper;

import app.log.Logger2;

class FlipAnimationListener implements Animation.AnimationListener {

    final LoanProductDisplayAdapter.BannerViewHolder holder;
    final ViewFlipper flipper;

    FlipAnimationListener(LoanProductDisplayAdapter.BannerViewHolder holder, ViewFlipper flipper) {
        this.holder = holder;
        this.flipper = flipper;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        Logger2.log("WLoanProductDisplayAdapter", "onAnimationStart");
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The index is read once the animation has finished, so it is the child that has just come
        // in.
        holder.adapter.selectDot(flipper.getDisplayedChild());

    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        Logger2.log("WLoanProductDisplayAdapter", "onAnimationRepeat");
    }
}
