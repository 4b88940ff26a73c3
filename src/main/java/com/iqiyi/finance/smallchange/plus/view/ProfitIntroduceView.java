/*
 * Introduce block built in code rather than inflated: a vertical LinearLayout holding a title, a
 * thin divider and a container. bindIntroduce sets the title and adds one rule row per content
 * entry. Each row is made clickable through SpanUtils with a LinkClickListener that opens the
 * tapped link.
 */
package com.iqiyi.finance.smallchange.plus.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.method.LinkMovementMethod;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.common.res.R;
import app.ui.text.SpanUtils;

import com.iqiyi.finance.smallchange.plus.model.ProfitHomeModel;
import com.iqiyi.basefinance.util.ScreenUtils;

public class ProfitIntroduceView extends LinearLayout {
    private Context context;
    HomeProfitItemTitleView titleView;
    public ViewContainer containerView;

    public ProfitIntroduceView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    /**
     * removeAllViews clears any earlier children, so running this again rebuilds the block rather
     * than doubling it. Children stack in the order they are added (title, divider, container),
     * even though containerView is created first. The divider height becomes 0.5dp only after
     * addView, because its LinearLayout.LayoutParams exist from then on.
     */
    void initViews() {
        setOrientation(VERTICAL);
        removeAllViews();
        titleView = new HomeProfitItemTitleView(context);
        titleView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
        addView(titleView);

        containerView = new ViewContainer(context);
        containerView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.f_plus_white));

        ImageView divider = new ImageView(context);
        divider.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.f_plus_divider));
        addView(divider);
        addView(containerView);
        ((LinearLayout.LayoutParams) divider.getLayoutParams()).height = ScreenUtils.dip2px(getContext(), 0.5f);
    }

    public void bindIntroduce(ProfitHomeModel.IntroduceModel introduceModel) {
        titleView.setTitle(introduceModel.introduceTitle, false);
        for (int i = 0; i < introduceModel.introduceContentModelList.size(); i++) {
            ProfitHomeModel.IntroduceContentModel model = introduceModel.introduceContentModelList.get(i);
            String content = model.content;
            IntroRuleItemView view = new IntroRuleItemView(context);
            view.getContent().setText(SpanUtils.createListClickableSpan(model.url, content,
                    ContextCompat.getColor(getContext(), R.color.f_plus_update_step_blue), new LinkClickListener(ProfitIntroduceView.this)));
            // LinkMovementMethod lets the text view pass taps to its clickable spans; without it
            // the links would not respond.
            view.getContent().setMovementMethod(LinkMovementMethod.getInstance());
            containerView.addView(view);
            // Only the first row gets a 15dp top margin. The cast assumes containerView gives its
            // children LinearLayout.LayoutParams.
            if (i == 0) {
                LinearLayout.LayoutParams lp = (LayoutParams) view.getLayoutParams();
                lp.topMargin = ScreenUtils.dip2px(context, 15.0f);
                view.setLayoutParams(lp);
            }
        }
    }

}
