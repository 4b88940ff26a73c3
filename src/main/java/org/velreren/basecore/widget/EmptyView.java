/*
 * Builds an empty-state page in code: a 150dp square Lottie animation centred horizontally at the
 * top, with a grey, centred line of text placed below it. The text is blank until
 * setNetError(true) fills it. A click on the text reaches whichever TipsClickListener was set
 * last, if any.
 */
package org.velreren.basecore.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

/**
 * The page shown in place of content that could not load: an animation with a line of text
 * under it; as a network error page the text can be clicked for help.
 */
public class EmptyView extends RelativeLayout {

    public interface TipsClickListener {
        void onTipsClick();
    }

    private final LottieAnimationView lottieView;
    private final TextView tipsView;
    private TipsClickListener tipsClickListener;

    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 150dp in pixels for this screen, truncated by the cast; at density 2.0 the animation is
        // 300 by 300 px.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150, getResources().getDisplayMetrics());
        lottieView = new LottieAnimationView(context);
        // A generated id lets the text's BELOW rule refer to the animation.
        lottieView.setId(View.generateViewId());
        LayoutParams animationParams = new LayoutParams(size, size);
        animationParams.addRule(CENTER_HORIZONTAL);
        addView(lottieView, animationParams);

        tipsView = new TextView(context);
        tipsView.setGravity(Gravity.CENTER);
        tipsView.setTextColor(0xff666666);
        LayoutParams tipsParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tipsParams.addRule(BELOW, lottieView.getId());
        tipsParams.addRule(CENTER_HORIZONTAL);
        addView(tipsView, tipsParams);
        tipsView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so clicks before setTipsClickListener, or
                // after it is set to null, do nothing.
                if (tipsClickListener != null) {
                    tipsClickListener.onTipsClick();
                }
            }
        });
    }

    public LottieAnimationView getLottieView() {
        return lottieView;
    }

    public void setNetError(boolean netError) {
        // False clears the text rather than hiding the view.
        tipsView.setText(netError ? "网络未连接" : "");
    }

    public void setTipsClickListener(TipsClickListener listener) {
        this.tipsClickListener = listener;
    }
}
