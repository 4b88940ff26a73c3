/*
 * Displays one line of rule text. Each constructor inflates the rule item layout into this frame
 * and keeps its single text view. bindView fills that text view, and getContent exposes it so
 * callers can adjust it further.
 */
package com.iqiyi.finance.smallchange.plus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.iqiyi.finance.smallchange.R;

public class HomeProfitRuleItemView extends FrameLayout {

    public TextView content;

    public HomeProfitRuleItemView(Context context) {
        super(context);
        initViews();
    }

    public HomeProfitRuleItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public HomeProfitRuleItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.f_plus_intro_rule_item, this);
        content = view.findViewById(R.id.tv_content);
    }

    /**
     * Replaces the shown text, so a second call overwrites the earlier rule rather than adding to
     * it.
     */
    public void bindView(String rule) {
        content.setText(rule);
    }

    public TextView getContent() {
        return content;
    }
}
