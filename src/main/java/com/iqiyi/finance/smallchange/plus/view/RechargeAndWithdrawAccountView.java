/*
 * Renders a vertical list of selectable accounts, one inflated row per product model, with a radio
 * drawable marking the checked one. setAccounts rebuilds all rows from scratch and tags each row
 * with its model. selectAccount later walks those tags to move the selection by productId. Row
 * clicks go to a RechargeAccountClickListener built with this view and the caller's listener.
 */
package com.iqiyi.finance.smallchange.plus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.colors.DrawableIds;
import app.colors.ResourceIds2;
import app.core.wallet.plus.ViewIds;

import com.iqiyi.finance.smallchange.plus.model.RechargeAndWithdrawProductModel;

import java.util.List;

/**
 * 充值 提现账户view
 */
public class RechargeAndWithdrawAccountView extends LinearLayout {

    private View.OnClickListener accountClickListener;

    public RechargeAndWithdrawAccountView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Rows are removed before the empty check, so a null or empty list leaves the view empty
     * rather than showing old accounts.
     */
    public void setAccounts(List<RechargeAndWithdrawProductModel> accounts, boolean isRecharge, View.OnClickListener listener) {
        removeAllViews();
        setOrientation(LinearLayout.VERTICAL);
        if (accounts == null || accounts.size() == 0) {
            return;
        }
        accountClickListener = listener;

        for (int i = 0; i < accounts.size(); i ++) {
            RechargeAndWithdrawProductModel item = accounts.get(i);
            View singleAccountView = LayoutInflater.from(getContext()).inflate(ResourceIds2.f_plus_single_select_account_view, this, false);
            // selectAccount reads this tag back to match rows by productId.
            singleAccountView.setTag(item);
            singleAccountView.findViewById(ViewIds.account_rel).setOnClickListener(new RechargeAccountClickListener(this, listener));

            TextView textView = singleAccountView.findViewById(ViewIds.account_radio_tv);
            textView.setText(item.productName);
            // Only recharge lists show the description line. For withdrawals this block is
            // skipped, and the description view keeps its inflated visibility.
            if (isRecharge) {
                TextView accountDescTv = singleAccountView.findViewById(ViewIds.account_desc_tv);
                accountDescTv.setVisibility(VISIBLE);
                accountDescTv.setText(item.productDesc);
            }
            addView(singleAccountView);
            updateCheckedState(item, textView);
            // The last row hides its divider so the list has no trailing line; a single account
            // therefore shows none.
            if (i == accounts.size() - 1) {
                View divideLin = singleAccountView.findViewById(ViewIds.divide_lin);
                divideLin.setVisibility(GONE);
            }
        }
    }

    private void updateCheckedState(RechargeAndWithdrawProductModel item, TextView tv) {
        // checked must be non-null here. Only "1" draws the selected radio, and any other value
        // draws the unselected one.
        if (item.checked.equals("1")) {
            setRadioDrawable(tv, true);
        } else {
            setRadioDrawable(tv, false);
        }
    }

    /**
     * Matches each row's tagged model to bean by productId. The match gets the selected radio, and
     * every other row gets the unselected one with checked reset to "0". The matching model's
     * checked is left unchanged, and the last row's divider is hidden again.
     */
    final void selectAccount(RechargeAndWithdrawProductModel bean) {
        int childCount = getChildCount();
        if (childCount <= 0) {
            return;
        }
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            TextView tv = child.findViewById(ViewIds.account_radio_tv);
            RechargeAndWithdrawProductModel childBean = (RechargeAndWithdrawProductModel) child.getTag();
            if (childBean.productId.equals(bean.productId)) {
                setRadioDrawable(tv, true);
            } else {
                setRadioDrawable(tv, false);
                childBean.checked = "0";
            }
            if (i == childCount - 1) {
                View divideLin = child.findViewById(ViewIds.divide_lin);
                divideLin.setVisibility(GONE);
            }
        }
    }

    /**
     * The drawable is placed on the left side, and the zeros mean no drawable on the top, right
     * and bottom.
     */
    private void setRadioDrawable(TextView tv, boolean select) {
        int resId;
        if(select){
            resId = DrawableIds.f_plus_radio_account_selected;
        }else {
            resId = DrawableIds.f_plus_ic_unselect;
        }
        tv.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
    }

}
