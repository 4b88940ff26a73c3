/*
 * Chooses a top side for each row from its position alone, ignoring both view types, and builds a
 * new SideStyles on each call.
 */
package com.iqiyi.commonbusiness.ui.decoration;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;

import com.iqiyi.pay.finance.R;

public class BottomListDecoration extends com.iqiyi.finance.wrapper.ui.decoration.Y_DividerItemDecoration {

    private Context context;

    public BottomListDecoration(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    @Nullable
    public com.iqiyi.finance.wrapper.ui.decoration.SideStyles getDivider(int itemPosition, int type, int nextType) {
        // The first row gets a top side passed false with a transparent color and zeros; each
        // later row gets one passed true with f_list_divider_color_ececec, 0.5 and the
        // f_c_authenticate_divider_margin_start dimension.
        if (itemPosition == 0) {
            return new com.iqiyi.finance.wrapper.ui.decoration.SideStylesBuilder()
                    .setTop(false, ContextCompat.getColor(context, R.color.transparent), 0, 0, 0)
                    .build();
        } else {
            return new com.iqiyi.finance.wrapper.ui.decoration.SideStylesBuilder()
                    .setTop(true, ContextCompat.getColor(context, R.color.f_list_divider_color_ececec), 0.5f, context.getResources().getDimensionPixelSize(R.dimen.f_c_authenticate_divider_margin_start), 0)
                    .build();
        }
    }
}
