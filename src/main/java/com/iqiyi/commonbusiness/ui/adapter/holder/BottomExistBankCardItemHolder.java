/*
 * Binds a BankSupportViewModel row with a title, a description, a left icon and a right mark. A
 * new-card entry gets fixed strings and an add drawable. Any other card is styled by its available
 * flag, shows the right mark only when available and selected, and has its bank icon loaded
 * through FinanceImageLoader from the view's tag. Each branch sets alpha, colors, texts and
 * visibility, so a recycled view keeps nothing from its previous row.
 */
package com.iqiyi.commonbusiness.ui.adapter.holder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.basefinance.imageloader.FinanceImageLoader;
import com.iqiyi.basefinance.util.BaseCoreUtil;
import com.iqiyi.commonbusiness.authentication.viewmodel.BankSupportViewModel;
import com.iqiyi.finance.wrapper.ui.adapter.MultiTypeAdapter;
import com.iqiyi.finance.wrapper.ui.adapter.inter.TypeViewModel;
import com.iqiyi.pay.finance.R;

public class BottomExistBankCardItemHolder extends com.iqiyi.finance.wrapper.ui.adapter.holder.MultiTypeViewHolder {

    private TextView titleView;
    private TextView descView;
    private ImageView leftIconView;
    private ImageView rightIconView;

    /**
     * Looks up the four views once per holder, so every bind reuses them.
     */
    public BottomExistBankCardItemHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.title);
        descView = itemView.findViewById(R.id.desc);
        leftIconView = itemView.findViewById(R.id.left_bottom_icon);
        rightIconView = itemView.findViewById(R.id.right_bottom_icon);
    }

    /**
     * Full opacity and normal colors are used by both the new-card entry and available cards; this
     * also undoes the 0.5 alpha left behind by a recycled unavailable row.
     */
    private void applySelectedStyle(@NonNull Context context) {
        leftIconView.setAlpha(1.0f);
        titleView.setTextColor(ContextCompat.getColor(context, R.color.f_c_authenticate_input_text));
        descView.setTextColor(ContextCompat.getColor(context, R.color.f_c_authenticate_step_gray1));
    }

    private void applyUnavailableStyle(@NonNull Context context) {
        leftIconView.setAlpha(0.5f);
        titleView.setTextColor(ContextCompat.getColor(context, R.color.f_c_support_bank_name_not_avaiable));
        descView.setTextColor(ContextCompat.getColor(context, R.color.f_c_support_bank_desc_not_avaiable));
    }

    @SuppressWarnings("unchecked")
    @Override
    public void setUpView(@NonNull Context context, @NonNull TypeViewModel typeViewModel, int position, @NonNull MultiTypeAdapter multiTypeAdapter) {
        // A model of another type throws ClassCastException here; a null model returns without
        // touching the views, so they keep the previous row's content.
        BankSupportViewModel model = (BankSupportViewModel) typeViewModel.getModel();
        if (model != null) {
            // Clearing the drawable first keeps a recycled view from showing the old icon when
            // bank_icon is empty or while the new icon loads.
            leftIconView.setImageDrawable(null);
            if (model.isNewCard) {
                titleView.setText(context.getResources().getString(R.string.f_c_bind_new_card));
                descView.setText(context.getResources().getString(R.string.f_c_bind_explain));
                rightIconView.setVisibility(View.GONE);
                applySelectedStyle(context);
                leftIconView.setImageResource(R.drawable.f_c_add);
            } else {
                // Only the exact string "1" counts as available; for example "0", "" or null take
                // the unavailable style and hide the right mark even when isSelect is true.
                if ((model.available != null && "1".equals(model.available))) {
                    applySelectedStyle(context);
                    if (model.isSelect) {
                        rightIconView.setVisibility(View.VISIBLE);
                    } else {
                        rightIconView.setVisibility(View.GONE);
                    }
                } else {
                    applyUnavailableStyle(context);
                    rightIconView.setVisibility(View.GONE);
                }
                // The icon value is set as the view's tag before loading. Empty bank_name or tips
                // clear the text so a recycled view shows no earlier text.
                if (!BaseCoreUtil.isEmpty(model.bank_icon)) {
                    leftIconView.setTag(model.bank_icon);
                    FinanceImageLoader.loadImage(leftIconView);
                }
                if (!BaseCoreUtil.isEmpty(model.bank_name)) {
                    titleView.setText(model.bank_name);
                } else {
                    titleView.setText("");
                }
                if (!BaseCoreUtil.isEmpty(model.tips)) {
                    descView.setText(model.tips);
                } else {
                    descView.setText("");
                }
            }
        }
    }
}
