/*
 * Footer shown at the bottom of a pull-to-refresh layout: a circular loading indicator with a text
 * label beside it. The layout callbacks switch the label between pull, loading and complete texts,
 * looking each one up by resource name and falling back to a literal when lookup fails. While the
 * footer is enabled, it keeps the indicator offset equal to its height, and disabling it collapses
 * it to zero height.
 */
package org.velreren.basecore.widget.ptr.footer;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velreren.baselib.utils.StringUtils;
import com.velreren.baselib.utils.ui.UIUtils;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.basecore.utils.ExceptionUtils;
import org.velreren.basecore.widget.CircleLoadingView;
import org.velreren.basecore.widget.ptr.internal.PtrAbstractLayout;
import org.velreren.basecore.widget.ptr.internal.PtrIndicator;
import org.velreren.basecore.widget.ptr.internal.SimplePtrUICallbackView;

public class FooterView extends SimplePtrUICallbackView {

    protected final TextView labelView;
    protected final CircleLoadingView loadingView;

    /**
     * Set before initView runs, because initView sizes the footer and label through
     * getFooterHeight().
     */
    protected int footerHeight;

    public FooterView(Context context) {
        this(context, null);
    }

    public FooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        footerHeight = UIUtils.dip2px(context, 53f);
        // Both children receive the footer's own attrs and default style, so their attributes come
        // from the same XML.
        labelView = new TextView(context, attrs, defStyleAttr);
        loadingView = new CircleLoadingView(context, attrs, defStyleAttr);
        initView(context);
    }

    protected void initView(Context context) {
        setGravity(Gravity.CENTER);
        setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getFooterHeight()));
        int loadingViewSize = UIUtils.dip2px(context, 20f);
        // The value 1 is used only when getIdentifier is not called; getIdentifier returns 0
        // rather than throwing when the name is missing.
        int loadingViewId = 1;
        // The label's RIGHT_OF rule needs a real id on the loading view. API 17 and above generate
        // a unique one, and older versions look one up by name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            loadingViewId = View.generateViewId();
        } else {
            try {
                loadingViewId = context.getResources().getIdentifier("pull_to_refresh_footer_loading", "id", context.getPackageName());
            } catch (Resources.NotFoundException e) {
                String msg = "GetIdError: " + e.getLocalizedMessage();
                if (DebugLog.isDebug()) {
                    ExceptionUtils.logException(e);
                }
                DebugLog.log("FooterView", msg);
            }
        }
        loadingView.setAutoAnimation(true);
        loadingView.setStaticPlay(true);
        loadingView.setVisibility(View.GONE);
        loadingView.setId(loadingViewId);
        // Indicator is a 20dp square, centred vertically in the footer.
        LayoutParams lp = new LayoutParams(loadingViewSize, loadingViewSize);
        lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        addView(loadingView, lp);
        labelView.setGravity(Gravity.CENTER);
        labelView.setMinEms(5);
        labelView.setTextColor(0xFF969696);
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
        String labelText;
        try {
            int id = context.getResources().getIdentifier("pull_to_refresh_from_bottom_pull_label", "string", context.getPackageName());
            // A missing name makes getIdentifier return 0, and getString(0) then throws
            // NotFoundException, which selects the literal fallback below.
            labelText = context.getResources().getString(id);
        } catch (Resources.NotFoundException e) {
            String err = "GetStringError in init: " + e.getLocalizedMessage();
            if (DebugLog.isDebug()) {
                ExceptionUtils.logException(e);
            }
            DebugLog.log("FooterView", err);
            labelText = "上拉加载更多";
        }
        labelView.setText(labelText);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, getFooterHeight());
        // Gap of a quarter of the indicator size: 20dp at density 2 is 40px, so the gap is 10px.
        lp.leftMargin = loadingViewSize >> 2;
        lp.addRule(RelativeLayout.RIGHT_OF, loadingViewId);
        addView(labelView, lp);
    }

    @Override
    public void onUIPositionChange(PtrAbstractLayout frame, PtrIndicator indicator) {
        super.onUIPositionChange(frame, indicator);
        // Pull-to-refresh stops at the footer height while enabled; when disabled, the offset is 0
        // and nothing is kept.
        indicator.setOffsetToKeep(isEnabled() ? getFooterHeight() : 0);
    }

    @Override
    public void onUIReset() {
        // Reset shows the spinner and the loading text; the spinner stays visible until completion
        // hides it.
        loadingView.setVisibility(View.VISIBLE);
        String label;
        try {
            int id = getContext().getResources().getIdentifier("pull_to_refresh_refreshing_label", "string", getContext().getPackageName());
            label = getContext().getResources().getString(id);
        } catch (Resources.NotFoundException e) {
            if (DebugLog.isDebug()) {
                ExceptionUtils.logException(e);
            }
            label = "正在加载...";
        }
        labelView.setText(label);
    }

    @Override
    public void onUIRefreshComplete() {
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onCompleteMessage(String message) {
        // Both branches hide the spinner. An empty or null message shows the default completion
        // text, and any other message is shown as given.
        if (StringUtils.isEmpty(message)) {
            loadingView.setVisibility(View.GONE);
            String label;
            try {
                int id = getContext().getResources().getIdentifier("pull_to_refresh_complete_label", "string", getContext().getPackageName());
                label = getContext().getResources().getString(id);
            } catch (Resources.NotFoundException e) {
                if (DebugLog.isDebug()) {
                    ExceptionUtils.logException(e);
                }
                label = "加载完成";
            }
            labelView.setText(label);
        } else {
            loadingView.setVisibility(View.GONE);
            labelView.setText(message);
        }
    }

    public int getFooterHeight() {
        return footerHeight;
    }

    public void setAnimColor(int color) {
        loadingView.setLoadingColor(color);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Skipping an unchanged state avoids an unneeded layout pass. The change needs layout
        // params to exist already, which initView sets in the constructor.
        if (enabled == isEnabled()) {
            return;
        }

        super.setEnabled(enabled);
        ViewGroup.LayoutParams lp = getLayoutParams();
        // Enabling uses WRAP_CONTENT rather than restoring the original fixed height.
        lp.height = enabled ? RelativeLayout.LayoutParams.WRAP_CONTENT : 0;
        requestLayout();
    }
}
