/*
 * Not a view itself, this callback owns a green banner TextView that it places into the
 * pull-to-refresh layout through addToLayout. The banner starts transparent and follows the
 * indicator's current Y on every position change. showMessage makes it fully opaque, then fades it
 * out. onComplete shows the caller's text, or the completion label, only while the indicator
 * reports a pull-down and setDoNotShowInComplete has not turned this off. showMessage does nothing
 * until onInit has supplied the layout.
 */
package com.iqiyi.basefinance.widget.ptr.header;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iqiyi.basefinance.util.ScreenUtils;
import com.iqiyi.basefinance.widget.ptr.internal.IPtrLayout;
import com.iqiyi.basefinance.widget.ptr.internal.IPtrLayoutControl;
import com.iqiyi.basefinance.widget.ptr.internal.PtrAbstractLayout;
import com.iqiyi.basefinance.widget.ptr.internal.PtrIndicator;
import com.iqiyi.basefinance.widget.ptr.internal.SimplePtrUICallback;

public class HeaderFloatTop extends SimplePtrUICallback implements IPtrLayout {
    private final String completeText;
    private final TextView messageView;
    private final int viewHeight;
    private boolean doNotShowInComplete = false;

    public HeaderFloatTop(Context context) {
        messageView = createMessageView(context);
        viewHeight = ScreenUtils.dip2px(context,35);
        int completeResId = context.getResources().getIdentifier(
                "pull_to_refresh_complete_label", "string", context.getPackageName());
        // Falls back to an empty string when the host app has no completion label resource.
        completeText = completeResId != 0 ? context.getString(completeResId) : "";
    }

    private TextView createMessageView(Context context) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(0xFFFFFFFF);
        // Pixel units taken from a dp value, so the system font scale does not enlarge the text.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.dip2px(context,15));
        tv.setBackgroundColor(0xE60BBE06);
        tv.setVisibility(View.VISIBLE);
        return tv;
    }

    @Override
    public void onInit(PtrAbstractLayout ptrAbstractLayout, PtrIndicator indicator) {
        super.onInit(ptrAbstractLayout, indicator);
        // Hidden by alpha rather than visibility, so the banner keeps its place in the layout.
        messageView.setAlpha(0);
    }

    @Override
    public void onComplete(String s) {
        if (!doNotShowInComplete && mIndicator != null && mIndicator.isPullingDown()) {
            showMessage(TextUtils.isEmpty(s) ? completeText : s);
        }
    }

    @Override
    public void onPositionChange(boolean isUnderTouch, PtrAbstractLayout.PtrStatus status) {
        if (mIndicator != null) {
            // Keeps the banner aligned with the pulled-down edge.
            messageView.setTranslationY(mIndicator.getCurrentPosY());
        }
    }

    public void showMessage(String msg) {
        showMessage(msg, 2000L);
    }

    public void showMessage(String msg, long delayMillis) {
        if (mPtrLayout != null) {
            mPtrLayout.bringChildToFront(messageView);
            messageView.setText(msg);
            messageView.setAlpha(1);
            // Full opacity holds for delayMillis, then fades over 1000ms; with the 2000ms default
            // the banner is gone 3s after the call.
            messageView.animate().setDuration(1000L).setStartDelay(delayMillis).alpha(0).start();
        }
    }

    public void setDoNotShowInComplete(boolean doNotShowInComplete) {
        this.doNotShowInComplete = doNotShowInComplete;
    }

    @Override
    public void addToLayout(IPtrLayoutControl iPtrLayoutControl) {
        iPtrLayoutControl.addToLayoutList(messageView, new PtrAbstractLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, viewHeight));
    }

    @Override
    public void removeFromLayout(IPtrLayoutControl iPtrLayoutControl) {
        iPtrLayoutControl.removeFromLayoutList(messageView);
    }
}
