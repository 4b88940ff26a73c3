/*
 * Puts the set page back in its starting state when the draw-again view is tapped, by writing
 * straight into the fragment's fields and views.
 */
package com.iqiyi.finance.security.gesturelock.ui.fragment;

import android.support.v4.content.ContextCompat;
import android.view.View;

import app.ui.ids.BankCardColors;
import app.ui.ids.StringIds;

/**
 * "Draw again" on the set page: both kept paths are dropped, so the next path is a new first one.
 */
class ResetClickListener implements View.OnClickListener {
    private final GestureSetFragment fragment;

    ResetClickListener(GestureSetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Clearing gestureTip makes SetSelectListener treat the next path as a first one again;
        // gesturePwd is cleared so no old path can match.
        fragment.gestureTip = "";
        fragment.gesturePwd = "";
        fragment.titleView.setText(StringIds.p_w_modify_gesture_lock_set);
        fragment.titleView.setTextColor(ContextCompat.getColor(fragment.getHostContext(),
                BankCardColors.p_color_333333));
        fragment.tipView.setText(StringIds.p_w_gesture_set_pic);
        fragment.tipView.setTextColor(ContextCompat.getColor(fragment.getHostContext(),
                BankCardColors.p_color_999999));
        fragment.littleGridLayout.reset();
        fragment.gridLayout.reset();
        // The draw-again view hides itself until a new first path shows it again.
        fragment.resetView.setVisibility(View.GONE);
    }
}
