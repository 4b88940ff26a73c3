/*
 * Swipe and tap handling for the banner flipper. A press stops auto-flipping and records where it
 * started. On release, more than 50 px of horizontal travel steps to the previous or next banner,
 * and anything shorter counts as a tap that opens the banner. Auto-flipping resumes only when the
 * adapter has multiple banners.
 */
package finance.loan.adapter;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ViewFlipper;

import com.iqiyi.pay.finance.models.WLoanBannerModel;

import app.resource.ids.AnimRes;

class BannerTouchListener implements View.OnTouchListener {
    final LoanProductDisplayAdapter.BannerViewHolder holder;
    final ViewFlipper flipper;
    final WLoanBannerModel model;
    /**
     * startX and startY are set on ACTION_DOWN and read by later MOVE and UP events of the same
     * gesture.
     */
    float startX = 0;
    float endX = 0;
    float startY = 0;
    float endY = 0;

    BannerTouchListener(LoanProductDisplayAdapter.BannerViewHolder holder, ViewFlipper flipper, WLoanBannerModel model) {
        this.holder = holder;
        this.flipper = flipper;
        this.model = model;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            flipper.stopFlipping();
            startX = event.getX();
            startY = event.getY();
        }
        if (event.getAction() == MotionEvent.ACTION_CANCEL && holder.adapter.multiBanner) {
            flipper.startFlipping();
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float x = event.getX() - startX;
            float y = event.getY() - startY;
            // For example, dx 30 and dy 10 is mostly horizontal, so the parent is asked not to
            // intercept and the gesture stays with this view.
            if (Math.abs(x) > Math.abs(y)) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
            }
        }

        if (event.getAction() == MotionEvent.ACTION_UP) {
            endX = event.getX();
            // Down at x 200 and up at x 300 gives -100, a rightward swipe that shows the previous
            // banner with reversed animations. Down at 200 and up at 120 gives 80, which shows the
            // next banner.
            if (startX - endX < -50) {
                if (holder.adapter.multiBanner) {
                    flipper.startFlipping();
                }
                startX = 0;
                endX = 0;
                flipper.setInAnimation(holder.adapter.activity, AnimRes.fragment_slide_enter_left_in);
                flipper.setOutAnimation(holder.adapter.activity, AnimRes.fragment_slide_exit_right_out);
                flipper.showPrevious();
                holder.adapter.selectDot(holder.viewFlipper.getDisplayedChild());
            } else if (startX - endX > 50) {
                if (holder.adapter.multiBanner) {
                    flipper.startFlipping();
                }
                startX = 0;
                endX = 0;
                flipper.showNext();
                holder.adapter.selectDot(holder.viewFlipper.getDisplayedChild());
            } else {
                //这里可以处理图片点击事件
                if (holder.adapter.multiBanner) {
                    // A tap restarts flipping only after 2000 ms, through FlipperRestarter.
                    flipper.postDelayed(new FlipperRestarter(this), 2000L);
                }
                holder.adapter.trackBlockClick("loan_banner", model.id,
                        holder.adapter.entryPoint);
                holder.handleBannerClick(holder.adapter.activity, model);
            }
            // The default animations are restored after every release, so the reversed pair set
            // for a previous-swipe applies to that one transition only.
            flipper.setInAnimation(holder.adapter.activity, AnimRes.fragment_slide_enter_right_in);
            flipper.setOutAnimation(holder.adapter.activity, AnimRes.fragment_slide_exit_left_out);
            holder.setFlipListener(flipper);
        }

        // Returning true consumes every event, so this view keeps receiving the MOVE and UP
        // events.
        return true;
    }
}
