/*
 * A pull-to-refresh header, built on HeaderWithSkin, that replaces its loading circle with a
 * completion message that stays pinned at the top after a refresh. initView adds the message view
 * before the parent's setup. onPrepare restores the loading look and the original height.
 * onComplete shows the text, grows the header to 40 dp and sets the indicator to that offset.
 */
package org.velreren.basecore.widget.ptr.header;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velreren.baselib.utils.ui.UIUtils;

import org.velreren.android.bizexception.utils.QYExceptionReportUtils;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.pluginlibrary.utils.ContextUtils;
import org.velreren.pluginlibrary.utils.ResourcesToolForPlugin;

public class HeaderStickTop extends HeaderWithSkin {

    private TextView messageView;
    private int layoutHeight;

    public HeaderStickTop(Context context) {
        super(context);
    }

    public HeaderStickTop(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView(Context context) {
        // Converted to pixels once; onComplete uses it for both the header height and the
        // indicator position.
        layoutHeight = UIUtils.dip2px(context, 40);
        messageView = new TextView(context);
        // The host's completion label is only the initial text, because onComplete replaces it
        // with s. On failure the error is reported and logged, and a built-in label is used.
        try {
            Context original = ContextUtils.getOriginalContext(context);
            ResourcesToolForPlugin rv = ContextUtils.getHostResourceTool(context);
            int id = rv.getResourceIdForString("pull_to_refresh_complete_label");
            messageView.setText(original.getString(id));
        } catch (Exception e) {
            String msg = "GetStringError: " + e.getLocalizedMessage();
            QYExceptionReportUtils.report(3, "widget", "HeaderStickTop", msg, e);
            if (DebugLog.isDebug()) {
                e.printStackTrace();
            }
            DebugLog.e("HeaderStickTop", msg);
            messageView.setText("加载完成");
        }
        messageView.setGravity(Gravity.CENTER);
        messageView.setTextColor(0xFF0BBE06);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f);
        messageView.setBackgroundColor(0xFFF0F0F0);
        messageView.setVisibility(View.GONE);

        // The height is taken from the inherited mOriginHeight as it stands at this point, before
        // super.initView runs.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, mOriginHeight);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        addView(messageView, lp);
        // The parent's setup runs after the message view is added, so any children the parent adds
        // are drawn above it.
        super.initView(context);
    }

    @Override
    public void onPrepare() {
        super.onPrepare();
        // The loading circle returns and the message hides, so each new refresh starts with the
        // loading look.
        mCircleLoadingView.setVisibility(View.VISIBLE);
        messageView.setVisibility(View.GONE);
        // This undoes the 40 dp height set by onComplete.
        getLayoutParams().height = mOriginHeight;
        requestLayout();
    }

    @Override
    public void onComplete(String s) {
        super.onComplete(s);
        mCircleLoadingView.setVisibility(View.GONE);
        // s is shown as given; a null s leaves the message blank.
        messageView.setText(s);
        messageView.setVisibility(View.VISIBLE);
        // Scroll checking is stopped so the header stays open. The indicator is then set to the
        // new height, so later position changes start from 40 dp rather than from the original
        // height.
        mPtrLayout.abortScrollChecker();
        getLayoutParams().height = layoutHeight;
        mIndicator.setCurrentPosY(layoutHeight);
        requestLayout();
    }
}
