package app.ui.text;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

/**
 * 将 TextView 的触摸事件分发为左侧 drawable、右侧 drawable 或文字的点击
 */
class ClearButtonTouchListener implements View.OnTouchListener {

    final DrawableTouchHelper helper;

    ClearButtonTouchListener(DrawableTouchHelper helper) {
        this.helper = helper;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Without a click listener every event is consumed and nothing is dispatched.
        if (helper.clickListener != null) {
            // Index 0 of getCompoundDrawables is the left drawable and index 2 the right.
            Drawable drawableLeft = helper.textView.getCompoundDrawables()[0];
            if (drawableLeft != null && event.getX() < drawableLeft.getBounds().width()) {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    helper.clickListener.onLeftDrawableClick(view, drawableLeft);
                }
                // A drawable hit returns false so the TextView still handles the event; a text hit
                // returns true. Only the down is dispatched as a click, as a view that does not
                // take the down gets no up.
                return false;
            } else {
                Drawable drawableRight = helper.textView.getCompoundDrawables()[2];
                if (drawableRight != null && event.getX() > helper.textView.getWidth() - drawableRight.getBounds().width()) {
                    if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                        helper.clickListener.onRightDrawableClick(view, drawableRight);
                    }
                    return false;
                } else if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    helper.clickListener.onTextClick(view);
                }
            }
        }
        return true;
    }

}
