/*
 * Shows a full-width text banner that floats over a pull-to-refresh layout and fades out after a
 * refresh completes. The constructor builds the text view and resolves the completion label once.
 * addToLayout registers the view with the layout, onInit makes it transparent, and
 * onPositionChange moves it with the pulled content. When onComplete fires during a pull-down,
 * showMessage brings the view to the front, makes it fully opaque and animates its alpha back to
 * zero.
 */
package org.velreren.basecore.widget.ptr.header;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velreren.baselib.utils.ui.UIUtils;

import org.velreren.android.bizexception.utils.QYExceptionReportUtils;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.basecore.widget.ptr.internal.IPtrLayout;
import org.velreren.basecore.widget.ptr.internal.IPtrLayoutControl;
import org.velreren.basecore.widget.ptr.internal.PtrAbstractLayout;
import org.velreren.basecore.widget.ptr.internal.PtrIndicator;
import org.velreren.basecore.widget.ptr.internal.SimplePtrUICallback;
import org.velreren.pluginlibrary.utils.ContextUtils;
import org.velreren.pluginlibrary.utils.ResourcesToolForPlugin;

public class HeaderFloatTop extends SimplePtrUICallback implements IPtrLayout {

    private final TextView messageView;
    private final String completeMessage;

    private final int layoutHeight;

    private boolean doNotShowInComplete = false;

    public HeaderFloatTop(Context context) {
        messageView = createTextView(context);
        // The 35 dp banner height is converted to pixels once here and reused by addToLayout.
        layoutHeight = UIUtils.dip2px(context, 35);
        String message = "";
        // The label id is resolved by name through the host resource tool. Any failure is reported
        // with level 3 and logged, and a built-in label is used instead, so completeMessage is
        // never left unset.
        try {
            Context original = ContextUtils.getOriginalContext(context);
            ResourcesToolForPlugin rv = ContextUtils.getHostResourceTool(context);
            int id = rv.getResourceIdForString("pull_to_refresh_complete_label");
            message = original.getString(id);
        } catch (Exception e) {
            String msg = "GetStringError: " + e.getLocalizedMessage();
            QYExceptionReportUtils.report(3, "widget", "HeaderFloatTop", msg, e);
            if (DebugLog.isDebug()) {
                e.printStackTrace();
            }
            DebugLog.e("HeaderFloatTop", msg);
            message = "加载完成";
        }
        completeMessage = message;
    }

    private TextView createTextView(Context context) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(0xFFFFFFFF);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.dip2px(context, 15f));
        textView.setBackgroundColor(0xE60BBE06);
        textView.setVisibility(View.VISIBLE);
        return textView;
    }

    @Override
    public void onInit(PtrAbstractLayout ptrLayout, PtrIndicator indicator) {
        super.onInit(ptrLayout, indicator);
        // The banner starts transparent, so it stays invisible until showMessage raises its alpha.
        messageView.setAlpha(0);
    }

    @Override
    public void onComplete(String s) {
        if (doNotShowInComplete) {
            return;
        }
        // A message appears only while the indicator reports a pull-down. A null or empty s falls
        // back to the resolved completion label.
        if (mIndicator != null && mIndicator.isPullingDown()) {
            showMessage(TextUtils.isEmpty(s) ? completeMessage : s);
        }
    }

    @Override
    public void onPositionChange(boolean isInTouching, PtrAbstractLayout.PtrStatus status) {
        if (mIndicator != null) {
            // The banner follows the current pulled offset: a posY of 120 px places it 120 px
            // below its layout position.
            messageView.setTranslationY(mIndicator.getCurrentPosY());
        }
    }

    public void showMessage(String message) {
        showMessage(message, 2000);
    }

    public void showMessage(String message, long startDelay) {
        // Without an attached layout the call does nothing.
        if (mPtrLayout != null) {
            mPtrLayout.bringChildToFront(messageView);
            messageView.setText(message);
            messageView.setAlpha(1);
            // The text stays fully visible for startDelay ms and then fades over 1000 ms. With the
            // 2000 ms default it is gone about 3 s after showing. A repeat call resets alpha to 1
            // and starts a new fade.
            messageView.animate().setDuration(1000).setStartDelay(startDelay).alpha(0).start();
        }
    }

    /**
     * When true, onComplete shows nothing, but direct showMessage calls still work.
     */
    public void setDoNotShowInComplete(boolean doNotShowInComplete) {
        this.doNotShowInComplete = doNotShowInComplete;
    }

    @Override
    public void addToLayout(IPtrLayoutControl layout) {
        // The view spans the layout's width at the 35 dp height computed in the constructor.
        layout.addToLayoutList(messageView, new PtrAbstractLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, layoutHeight));
    }

    @Override
    public void removeFromLayout(IPtrLayoutControl layout) {
        layout.removeFromLayoutList(messageView);
    }
}
