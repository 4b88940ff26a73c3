package com.iqiyi.finance.security.gesturelock.ui.fragment;

import android.support.v4.content.ContextCompat;
import android.view.View;

import com.iqiyi.basefinance.util.BaseCoreUtil;
import com.iqiyi.finance.security.gesturelock.ui.NineCircularGridLayout;

import java.util.List;

import app.log.Logger2;
import app.ui.ids.BankCardColors;
import app.ui.ids.StringIds;

/**
 * The set page's drawing rules: the first path is kept (gesturePwd) and shown on the small grid;
 * a second path equal to it sets the gesture through the presenter, a different one asks to draw
 * again. gestureTip holds the path drawn last.
 */
class SetSelectListener implements NineCircularGridLayout.OnSelectListener {
    private final GestureSetFragment fragment;

    SetSelectListener(GestureSetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onOkSelect(String pathItemIds, List<Integer> pathItemIdList) {
        boolean error = false;
        if (!BaseCoreUtil.isEmpty(fragment.gestureTip)) {
            if (pathItemIds.equals(fragment.gesturePwd)) {
                Logger2.log(GestureSetFragment.TAG, "setGesture");
                fragment.presenter.setGesture(pathItemIds);
            } else {
                fragment.resetView.setVisibility(View.VISIBLE);
                fragment.tipView.setText(StringIds.p_w_gesture_set_diff);
                fragment.showErrorTip(fragment.tipView);
                fragment.gridLayout.notifyErrorDelayed();
                error = true;
            }
        } else {
            fragment.tipView.setText(StringIds.p_w_gesture_set_again);
            fragment.resetView.setVisibility(View.VISIBLE);
            fragment.tipView.setTextColor(ContextCompat.getColor(fragment.getHostContext(),
                    BankCardColors.p_color_666666));
            fragment.littleGridLayout.setSelectedPathItemIdList(pathItemIdList);
            fragment.gesturePwd = pathItemIds;
            fragment.tipView.setVisibility(View.VISIBLE);
        }
        fragment.gestureTip = pathItemIds;
        return error;
    }

    @Override
    public void onLessSelectMin(String pathItemIds, int min) {
        fragment.tipView.setText(StringIds.p_w_gesture_set_error);
        fragment.showErrorTip(fragment.tipView);
    }
}
