/*
 * Gives every row a bottom side built with 0.5 and the f_c_authenticate_divider_margin_start
 * dimension; only the color depends on the row's view type.
 */
package com.iqiyi.commonbusiness.ui.decoration;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;

import com.iqiyi.pay.finance.R;

public class BankCardDecoration extends com.iqiyi.finance.wrapper.ui.decoration.Y_DividerItemDecoration {

    private Context context;

    public BankCardDecoration(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    @Nullable
    public com.iqiyi.finance.wrapper.ui.decoration.SideStyles getDivider(int itemPosition, int type, int nextType) {
        // View type 257 gets f_list_divider_color_ececec and every other type gets p_color_ffffff;
        // the position and next type are ignored, and each call builds a new SideStyles.
        if (type == 257) {
            return new com.iqiyi.finance.wrapper.ui.decoration.SideStylesBuilder()
                    .setBottom(true, ContextCompat.getColor(context, R.color.f_list_divider_color_ececec), 0.5f, context.getResources().getDimensionPixelSize(R.dimen.f_c_authenticate_divider_margin_start), 0)
                    .build();
        } else {
            return new com.iqiyi.finance.wrapper.ui.decoration.SideStylesBuilder()
                    .setBottom(true, ContextCompat.getColor(context, R.color.p_color_ffffff), 0.5f, context.getResources().getDimensionPixelSize(R.dimen.f_c_authenticate_divider_margin_start), 0)
                    .build();
        }
    }
}
