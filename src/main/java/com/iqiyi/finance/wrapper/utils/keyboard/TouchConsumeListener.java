/*
 * Consumes only touches outside the popup window; every other touch passes on to normal handling.
 */
package com.iqiyi.finance.wrapper.utils.keyboard;

import android.view.MotionEvent;
import android.view.View;

final class TouchConsumeListener implements View.OnTouchListener {
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return event.getAction() == MotionEvent.ACTION_OUTSIDE;
    }
}
