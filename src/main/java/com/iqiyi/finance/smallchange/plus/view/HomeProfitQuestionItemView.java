/*
 * Shows one question-and-answer pair. Each constructor inflates the same item layout into this
 * frame and caches its two text views. bindView then writes the question into the title view and
 * the answer into the content view.
 */
package com.iqiyi.finance.smallchange.plus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.iqiyi.finance.smallchange.R;

public class HomeProfitQuestionItemView extends FrameLayout {

    public TextView content;
    public TextView title;

    public HomeProfitQuestionItemView(Context context) {
        super(context);
        initViews();
    }

    public HomeProfitQuestionItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public HomeProfitQuestionItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.f_plus_intro_question_item, this);
        content = view.findViewById(R.id.tv_content);
        title = view.findViewById(R.id.tv_title);
    }

    /**
     * Only works after construction, because construction fills the fields. The question goes to
     * title and the answer to content, which is the reverse of the order the setters run in.
     */
    public void bindView(String question, String answer) {
        content.setText(answer);
        title.setText(question);
    }
}
