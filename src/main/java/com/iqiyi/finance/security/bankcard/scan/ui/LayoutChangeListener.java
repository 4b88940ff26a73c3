/*
 * Layout listener for the capture screen. Once the observed view has real bounds and the camera's
 * framing rectangle is known, it places the cardholder-name label above the frame and the hint
 * label below it. It then posts the activity's capture runnable. Every qualifying layout pass
 * repeats this, so the runnable is posted again on each pass.
 */
package com.iqiyi.finance.security.bankcard.scan.ui;

import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import app.ui.ids.DimenResources;
import app.ui.ids.StringIds;
import app.ui.ids.ViewIds;

class LayoutChangeListener implements View.OnLayoutChangeListener {
    final CaptureActivity activity;

    LayoutChangeListener(CaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // All-zero bounds mean no layout yet. The listener also waits for a camera manager, its
        // resolution and its framing rectangle, and returns if any of them is missing.
        if (activity.cameraManager != null && (left != 0 || top != 0 || right != 0 || bottom != 0)) {
            Point resolution = activity.cameraManager.getCameraResolution();
            Rect rect = activity.cameraManager.getFramingRect();
            if (rect == null || resolution == null) {
                return;
            }


            Resources resources = activity.getResources();
            int margin = resources.getDimensionPixelSize(DimenResources.p_dimen_15);


            if (!TextUtils.isEmpty(activity.realName)) {
                // 调整持卡人姓名的位置.
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) activity.realNameView.getLayoutParams();
                lp.addRule(RelativeLayout.ALIGN_BOTTOM, ViewIds.qy_w_bankcardscan_surface_container);
                // Example: bottom 1200, rect.top 400 and margin 30 give a bottom margin of 830
                // from the surface container's bottom.
                lp.bottomMargin = bottom - rect.top + margin;
                activity.realNameView.setLayoutParams(lp);

                activity.realNameView.setText(
                        activity.getString(StringIds.qy_w_bankcardscan_owner_hint_fmt, activity.realName));
                activity.realNameView.setVisibility(View.VISIBLE);
            }

            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) activity.hintView.getLayoutParams();

            // Example: top 0, rect.bottom 700 and margin 30 give a top margin of 730 from the
            // surface container's top.
            lp.topMargin = top + rect.bottom + margin;
            lp.addRule(RelativeLayout.ALIGN_TOP, ViewIds.qy_w_bankcardscan_surface_container);
            activity.hintView.setLayoutParams(lp);
            activity.hintView.setVisibility(View.VISIBLE);

            v.post(activity.captureRunnable);
        }
    }
}
