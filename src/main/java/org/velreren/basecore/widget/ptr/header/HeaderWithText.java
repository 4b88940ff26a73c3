/*
 * A pull-to-refresh header that shows a spinning loader beside a hint text, and both slide down
 * into view as the user pulls. Each constructor builds the two child views, and setupViews lays
 * them out in a 60 dp row with the text placed right of the loader by id. onInit makes that height
 * the refresh trigger distance. onPositionChange reveals the children and moves them with the
 * pull, and onReset hides them again.
 */
package org.velreren.basecore.widget.ptr.header;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velreren.baselib.utils.ui.UIUtils;

import org.velreren.android.bizexception.utils.QYExceptionReportUtils;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.basecore.widget.CircleLoadingView;
import org.velreren.basecore.widget.ptr.internal.PtrAbstractLayout;
import org.velreren.basecore.widget.ptr.internal.PtrIndicator;
import org.velreren.basecore.widget.ptr.internal.SimplePtrUICallbackView;
import org.velreren.pluginlibrary.utils.ContextUtils;
import org.velreren.pluginlibrary.utils.ResourcesToolForPlugin;

public class HeaderWithText extends SimplePtrUICallbackView {
    protected final int mHeight;
    private final CircleLoadingView loadingView;
    private final TextView textView;

    public HeaderWithText(Context context) {
        this(context, null);
    }

    public HeaderWithText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeaderWithText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mHeight = UIUtils.dip2px(context, 60);
        // The children are built with the header's attrs and style, so attributes given to the
        // header also reach them.
        textView = new TextView(context, attrs, defStyleAttr);
        loadingView = new CircleLoadingView(context, attrs, defStyleAttr);
        setupViews(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public HeaderWithText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mHeight = UIUtils.dip2px(context, 60);
        textView = new TextView(context, attrs, defStyleAttr);
        loadingView = new CircleLoadingView(context, attrs, defStyleAttr);
        setupViews(context);
    }

    private void setupViews(Context context) {
        ResourcesToolForPlugin rv = ContextUtils.getHostResourceTool(context);
        setGravity(Gravity.CENTER);
        setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, mHeight));
        int size = UIUtils.dip2px(context, 22);
        // id stays 1 if the name lookup on older platforms fails.
        int id = 1;

        // On API 17 and above an id is generated at runtime. Below that, an id resource named for
        // the header text is looked up through the host.
        if (Build.VERSION.SDK_INT >= 17) {
            id = View.generateViewId();
        } else {
            try {
                id = rv.getResourceIdForID("pull_to_refresh_header_text");
            } catch (Exception e) {
                String msg = "GetIdError: " + e.getLocalizedMessage();
                QYExceptionReportUtils.report(3, "widget", "HeaderWithText", msg, e);
                if (DebugLog.isDebug()) {
                    e.printStackTrace();
                }
                DebugLog.e("HeaderWithText", msg);
            }
        }
        loadingView.setAutoAnimation(true);
        loadingView.setStaticPlay(true);
        loadingView.setId(id);
        // The loader is a 22 dp square, centred vertically.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(size, size);
        lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        addView(loadingView, lp);
        // Both children start one header height above their slot and hidden, so nothing shows
        // until a pull begins.
        loadingView.setTranslationY(-mHeight);
        loadingView.setVisibility(View.GONE);

        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(0xFF666666);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f);
        textView.setText("");
        lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, mHeight);
        lp.leftMargin = UIUtils.dip2px(context, 8);
        // The text is positioned right of the loader, so the loader must carry this id, which it
        // received above.
        lp.addRule(RelativeLayout.RIGHT_OF, id);
        addView(textView, lp);
        textView.setTranslationY(-mHeight);
        textView.setVisibility(View.GONE);
    }

    @Override
    public void onReset() {
        loadingView.setVisibility(View.GONE);
        textView.setVisibility(View.GONE);
    }

    @Override
    public void onInit(PtrAbstractLayout ptrLayout, PtrIndicator indicator) {
        super.onInit(ptrLayout, indicator);
        // Pulling the full 60 dp header height becomes the threshold that triggers a refresh.
        indicator.setOffsetToRefresh(mHeight);
    }

    @Override
    public void onPositionChange(boolean isInTouching, PtrAbstractLayout.PtrStatus status) {
        super.onPositionChange(isInTouching, status);

        // The children become visible as soon as the content leaves its rest position.
        if (mIndicator.justLeftStartPosition()) {
            loadingView.setVisibility(View.VISIBLE);
            textView.setVisibility(View.VISIBLE);
        }
        // Example at 3x density, where mHeight is 180 px: a posY of 60 gives an offset of -120, so
        // the children sit 120 px above their slot. From a posY of 180 on they stay at 0 and never
        // move below their layout position.
        int offset = mIndicator.getCurrentPosY() - mHeight;
        if (offset <= 0) {
            loadingView.setTranslationY(offset);
            textView.setTranslationY(offset);
        } else {
            loadingView.setTranslationY(0);
            textView.setTranslationY(0);
        }
    }


    /**
     * The text persists across resets; setupViews starts it empty.
     */
    public void setHintText(String text) {
        if (textView != null) {
            textView.setText(text);
        }
    }
}
