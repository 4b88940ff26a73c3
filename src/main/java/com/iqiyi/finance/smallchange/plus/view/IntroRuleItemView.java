/*
 * A single rule line in an intro list. The constructor inflates a layout into this view and keeps
 * its text view, which setContent fills and which is also exposed directly and through getContent.
 */
package com.iqiyi.finance.smallchange.plus.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.colors.ResourceIds;
import app.colors.ResourceIds2;

public class IntroRuleItemView extends FrameLayout {

  public   TextView content;

    public IntroRuleItemView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(ResourceIds2.f_plus_intro_rule_item, this);
        content = view.findViewById(ResourceIds.tv_content);
    }

    public TextView getContent() {
        return content;
    }

    public void setContent(String res){
        content.setText(res);
    }
}
