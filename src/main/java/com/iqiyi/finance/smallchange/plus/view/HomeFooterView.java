/*
 * Home-screen bottom bar with an optional highlighted activity line, one or two action buttons and
 * a mask layer. initViews runs from every constructor, inflates the layout and routes clicks on
 * both buttons to onClick. onClick forwards each click by view ID to the listener set through
 * setBottomClickListener. setData decides what is visible from its three inputs and can be called
 * again to update the bar.
 */
package com.iqiyi.finance.smallchange.plus.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.colors.ColorRes;
import app.colors.ResourceIds;
import app.colors.ResourceIds2;
import app.ui.text.SpanUtils;

import java.util.List;

public class HomeFooterView extends FrameLayout implements View.OnClickListener {
    TextView firstButton;
    TextView secondButton;
    FrameLayout firstContainer;
    TextView activityText;
    FrameLayout maskLayout;

    OnBottomClickListener bottomClickListener;

    public HomeFooterView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(ResourceIds2.f_plus_home_bottom_bar, this);
        activityText = view.findViewById(ResourceIds.tv_bottom_activity);
        firstButton = view.findViewById(ResourceIds.tv_first);
        secondButton = view.findViewById(ResourceIds.tv_second);
        maskLayout = view.findViewById(ResourceIds.fl_mask);
        firstContainer = view.findViewById(ResourceIds.fl_first);

        firstButton.setOnClickListener(this);
        secondButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Without a listener, button taps are ignored.
        if (bottomClickListener == null) {
            return;
        }

        if (v.getId() == ResourceIds.tv_first) {
            bottomClickListener.onFirstButtonClick();
        } else if (v.getId() == ResourceIds.tv_second) {
            bottomClickListener.onSecondButtonClick();
        }
    }

    public void setBottomClickListener(OnBottomClickListener listener) {
        bottomClickListener = listener;
    }

    public HomeFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public HomeFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public void setData(String activityStr, List<String> buttonList, boolean hasMask) {
        if (hasMask) {
            maskLayout.setVisibility(View.VISIBLE);
        } else {
            maskLayout.setVisibility(View.GONE);
        }
        // Null or empty text hides the activity line. Otherwise the text is shown through a color
        // span built with the f_plus_rw_enable_start_color colour.
        if(!TextUtils.isEmpty(activityStr)) {
            activityText.setVisibility(VISIBLE);
            CharSequence activitySpanStr = SpanUtils.createColorSpan(activityStr, getContext().getResources().getColor(ColorRes.f_plus_rw_enable_start_color));
            activityText.setText(activitySpanStr);
        } else {
            activityText.setVisibility(GONE);
        }

        // A single label goes to the second button and the first button's container is hidden, so
        // ["Buy"] shows only Buy. Two labels fill the first button, then the second. A null list,
        // an empty list or one with more than two labels leaves both buttons as they were.
        if (buttonList != null) {
            if (buttonList.size() == 1) {
                firstContainer.setVisibility(GONE);
                secondButton.setText(buttonList.get(0));
            } else if (buttonList.size() == 2) {
                firstContainer.setVisibility(VISIBLE);
                firstButton.setText(buttonList.get(0));
                secondButton.setText(buttonList.get(1));
            }
        }
    }

    public interface OnBottomClickListener {
        void onFirstButtonClick();

        void onSecondButtonClick();
    }
}
