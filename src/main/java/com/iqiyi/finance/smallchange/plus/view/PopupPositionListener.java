/*
 * After a layout pass, positions the owner's icon view just past the right edge of the owner's
 * yield text and makes it visible. It measures the text and reads its window position to do this,
 * then unregisters itself so the placement runs once.
 */
package com.iqiyi.finance.smallchange.plus.view;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.iqiyi.basefinance.util.ScreenUtils;

class PopupPositionListener implements ViewTreeObserver.OnGlobalLayoutListener {
    PopupPositionListener(ProfitHeaderView owner) {
        this.owner = owner;
    }

    @Override
    public void onGlobalLayout() {
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        owner.yieldText.measure(w, h);
        int[] location = new int[2];
        owner.yieldText.getLocationInWindow(location);
        int statusHeight = ScreenUtils.dip2px(owner.getContext(), 50);
        int width = owner.yieldText.getMeasuredWidth();
        int heigt = owner.yieldText.getMeasuredHeight();
        int rootHeight = ScreenUtils.dip2px(owner.getContext(), 168);
        // The left margin is the text's left edge in the window plus its measured width plus a 3dp
        // gap.
        int marginLeft = location[0] + width + ScreenUtils.dip2px(owner.getContext(), 3);

        // At density 3 with the text at window y=400px: 50dp is 150px, so itemHeight=250.
        // rootHeight is 504px, so margin=254 and marginBottom=263px.
        int itemHeight = location[1] - statusHeight;
        int margin = rootHeight - itemHeight;
        int marginBottom = margin + ScreenUtils.dip2px(owner.getContext(), 3);

        RelativeLayout.LayoutParams l = (RelativeLayout.LayoutParams) owner.iconView.getLayoutParams();
        l.leftMargin = marginLeft;
        l.bottomMargin = marginBottom;
        owner.iconView.setLayoutParams(l);

        owner.iconView.setVisibility(View.VISIBLE);

        // Removing the listener stops the margins from being recomputed and reapplied on every
        // later layout pass.
        owner.yieldText.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
    final ProfitHeaderView owner;

}
