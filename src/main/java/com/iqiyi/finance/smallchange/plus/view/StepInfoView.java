/*
 * Draws a three-step progress header: three numbered markers, two dividers between them and three
 * labels. Construction inflates the layout into this view and sizes both dividers from the screen
 * width. The show methods then mark step one, steps one and two, or all three as reached. They do
 * this by selecting markers and colouring dividers and labels blue, leaving the rest in the
 * description colour.
 */
package com.iqiyi.finance.smallchange.plus.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.basefinance.util.ScreenUtils;
import app.colors.ColorRes;
import app.colors.ResourceIds2;
import app.core.wallet.plus.ViewIds;

public class StepInfoView extends RelativeLayout{

    /**
     * Holds the inflate result, which with this as root is this view itself.
     */
    private View stepContainer;

    private TextView number1;

    private TextView number2;

    private TextView number3;

    private View divider1;

    private View divider2;

    private TextView step1Text;

    private TextView step2Text;

    private TextView step3Text;

    /**
     * Every constructor calls initViews, so the child fields are set whichever constructor the
     * inflater or code uses.
     */
    public StepInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public StepInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Uses the four-argument RelativeLayout constructor, which exists only from API 21.
     */
    @TargetApi(21)
    public StepInfoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    public StepInfoView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        stepContainer = LayoutInflater.from(getContext()).inflate(ResourceIds2.p_plus_upgrade_step_info, this);

        number1 = stepContainer.findViewById(ViewIds.number1);
        number2 = stepContainer.findViewById(ViewIds.number2);
        number3 = stepContainer.findViewById(ViewIds.number3);

        divider1 = stepContainer.findViewById(ViewIds.divider1);
        divider2 = stepContainer.findViewById(ViewIds.divider2);

        step1Text = stepContainer.findViewById(ViewIds.step1);
        step2Text = stepContainer.findViewById(ViewIds.step2);
        step3Text = stepContainer.findViewById(ViewIds.step3);

        int screenWidth = ScreenUtils.getScreenWidth(getContext());
        // Each divider spans a third of the screen minus 69dp. Example: at 1080px wide with 69dp
        // converting to 207px, 1080 / 3 = 360 and 360 - 207 = 153px.
        int dividerX = screenWidth / 3 - ScreenUtils.dip2px(getContext(), 69.0F);
        // The cast requires the dividers to sit directly in a RelativeLayout in the inflated
        // layout; otherwise it throws ClassCastException.
        RelativeLayout.LayoutParams lp1 = (LayoutParams) divider1.getLayoutParams();
        lp1.width = dividerX;
        divider1.setLayoutParams(lp1);

        RelativeLayout.LayoutParams lp2 = (LayoutParams) divider2.getLayoutParams();
        lp2.width = dividerX;
        divider2.setLayoutParams(lp2);
    }

    public void showFirstStep() {
        number1.setSelected(true);
        number2.setSelected(false);
        number3.setSelected(false);

        // Dividers take a colour resource directly as background. divider1 turns blue already at
        // the first step, while divider2 stays in the description colour.
        divider1.setBackgroundResource(ColorRes.f_plus_update_step_blue);
        divider2.setBackgroundResource(ColorRes.f_plus_recharge_desc_color);

        step1Text.setTextColor(getResources().getColor(ColorRes.f_plus_update_step_blue));
        step2Text.setTextColor(getResources().getColor(ColorRes.f_plus_recharge_desc_color));
        step3Text.setTextColor(getResources().getColor(ColorRes.f_plus_recharge_desc_color));
    }

    public void showAllSteps() {
        number1.setSelected(true);
        number2.setSelected(true);
        number3.setSelected(true);

        divider1.setBackgroundResource(ColorRes.f_plus_update_step_blue);
        divider2.setBackgroundResource(ColorRes.f_plus_update_step_blue);



        step1Text.setTextColor(getResources().getColor(ColorRes.f_plus_update_step_blue));
        step2Text.setTextColor(getResources().getColor(ColorRes.f_plus_update_step_blue));
        step3Text.setTextColor(getResources().getColor(ColorRes.f_plus_update_step_blue));
    }

    /**
     * Unlike showFirstStep, both dividers are blue here, as in showAllSteps; only marker three and
     * its label stay unreached.
     */
    public void showFirstTwoSteps() {
        number1.setSelected(true);
        number2.setSelected(true);
        number3.setSelected(false);

        divider1.setBackgroundResource(ColorRes.f_plus_update_step_blue);
        divider2.setBackgroundResource(ColorRes.f_plus_update_step_blue);

        step1Text.setTextColor(getResources().getColor(ColorRes.f_plus_update_step_blue));
        step2Text.setTextColor(getResources().getColor(ColorRes.f_plus_update_step_blue));
        step3Text.setTextColor(getResources().getColor(ColorRes.f_plus_recharge_desc_color));
    }
}
