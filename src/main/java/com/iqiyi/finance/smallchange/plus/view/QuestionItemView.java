/*
 * Shows one question-and-answer pair. The constructor inflates the item layout into this frame and
 * keeps its two text views, which setData then fills.
 */
package com.iqiyi.finance.smallchange.plus.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.colors.ResourceIds;
import app.colors.ResourceIds2;

public class QuestionItemView extends FrameLayout {

    public TextView contentView;
    public TextView titleView;

    public QuestionItemView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(ResourceIds2.f_plus_intro_question_item, this);
        contentView = view.findViewById(ResourceIds.tv_content);
        titleView = view.findViewById(ResourceIds.tv_title);
    }

    /**
     * The first argument goes to the title view and the second to the content view, the reverse of
     * the order in which the lines below set them.
     */
    public void setData(String title, String desc) {
        contentView.setText(desc);
        titleView.setText(title);

    }
}
