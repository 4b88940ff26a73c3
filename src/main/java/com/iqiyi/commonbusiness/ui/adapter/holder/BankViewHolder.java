/*
 * Row holder for the bank list that fills a title, a description and two icons from the
 * IdCardOcrResult held by the list item. A valid result shows fixed strings and the add icon with
 * the right icon hidden. Otherwise the row is styled enabled or greyed according to issueOffice,
 * the right icon shows only when the row is enabled and the result is verified, the left icon is
 * loaded from the birth field, and the gender and idNumber fields fill the title and description.
 */
package com.iqiyi.commonbusiness.ui.adapter.holder;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.finance.wrapper.ui.adapter.BaseItemAdapter;
import com.iqiyi.finance.wrapper.ui.adapter.holder.BaseViewHolder;
import com.iqiyi.finance.wrapper.ui.adapter.item.ListItem;

import com.iqiyi.basefinance.imageloader.FinanceImageLoader;
import com.iqiyi.basefinance.util.BaseCoreUtil;
import upload.idcard.model.IdCardOcrResult;
import app.resource.ids.ColorRes;
import app.resource.ids.DrawableIds;
import app.resource.ids.StringIds;
import app.resource.ids.ViewIds;

public class BankViewHolder extends BaseViewHolder {
    private TextView descView;
    private ImageView leftIconView;
    private ImageView rightIconView;
    private TextView titleView;

    public BankViewHolder(View itemView) {
        super(itemView);
        this.titleView = itemView.findViewById(ViewIds.title);
        this.descView = itemView.findViewById(ViewIds.desc);
        this.leftIconView = itemView.findViewById(ViewIds.left_bottom_icon);
        this.rightIconView = itemView.findViewById(ViewIds.right_bottom_icon);
    }

    /**
     * Enabled style: the left icon at full opacity and the normal title and description colours.
     */
    private void showEnabledStyle(Context context) {
        this.leftIconView.setAlpha(1.0f);
        this.titleView.setTextColor(ContextCompat.getColor(context, ColorRes.f_c_authenticate_input_text));
        this.descView.setTextColor(ContextCompat.getColor(context, ColorRes.f_c_authenticate_step_gray1));
    }

    /**
     * Disabled style: the left icon at half opacity and the not-available title and description
     * colours.
     */
    private void showDisabledStyle(Context context) {
        this.leftIconView.setAlpha(0.5f);
        this.titleView.setTextColor(ContextCompat.getColor(context, ColorRes.f_c_support_bank_name_not_avaiable));
        this.descView.setTextColor(ContextCompat.getColor(context, ColorRes.f_c_support_bank_desc_not_avaiable));
    }

    @Override
    public void bindData(Context context, ListItem listItem, int position, BaseItemAdapter mInnerAdapter) {
        IdCardOcrResult idCardOcrResult = (IdCardOcrResult) listItem.getData();
        // A list item with no data leaves the row exactly as it was last bound.
        if (idCardOcrResult == null) {
            return;
        }
        // Clears the left icon first, so a recycled row shows no earlier image while a new one
        // loads or when birth is empty.
        this.leftIconView.setImageDrawable(null);
        if (idCardOcrResult.valid) {
            this.titleView.setText(context.getResources().getString(StringIds.f_c_bind_new_card));
            this.descView.setText(context.getResources().getString(StringIds.f_c_bind_explain));
            this.rightIconView.setVisibility(View.GONE);
            showEnabledStyle(context);
            this.leftIconView.setImageResource(DrawableIds.f_c_add);
        } else {
            String issueOffice = idCardOcrResult.issueOffice;
            // Only the exact string "1" counts as enabled; null or any other value greys the row.
            // For example, "1" with verified true shows the right icon, while "2" hides it
            // whatever verified is.
            if (issueOffice != null && "1".equals(issueOffice)) {
                showEnabledStyle(context);
                if (idCardOcrResult.verified) {
                    this.rightIconView.setVisibility(View.VISIBLE);
                } else {
                    this.rightIconView.setVisibility(View.GONE);
                }
            } else {
                showDisabledStyle(context);
                this.rightIconView.setVisibility(View.GONE);
            }
            if (!BaseCoreUtil.isEmpty(idCardOcrResult.birth)) {
                // The birth value is set as the view's tag, and then the view is passed to
                // FinanceImageLoader.loadImage.
                this.leftIconView.setTag(idCardOcrResult.birth);
                FinanceImageLoader.loadImage(this.leftIconView);
            }
            // Empty fields clear title and desc so a recycled row shows no earlier text.
            if (!BaseCoreUtil.isEmpty(idCardOcrResult.gender)) {
                this.titleView.setText(idCardOcrResult.gender);
            } else {
                this.titleView.setText("");
            }
            if (!BaseCoreUtil.isEmpty(idCardOcrResult.idNumber)) {
                this.descView.setText(idCardOcrResult.idNumber);
            } else {
                this.descView.setText("");
            }
        }
    }
}
