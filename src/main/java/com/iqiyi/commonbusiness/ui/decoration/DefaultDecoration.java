/*
 * Returns the same bottom side for every row, built with f_list_divider_color, 0.5 and two zeros,
 * regardless of position or types; the base class applies it under each row, the last one
 * included.
 */
package com.iqiyi.commonbusiness.ui.decoration;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import com.iqiyi.finance.wrapper.ui.decoration.SideStyles;
import com.iqiyi.finance.wrapper.ui.decoration.SideStylesBuilder;

import com.iqiyi.pay.finance.R;

public class DefaultDecoration extends Y_DividerItemDecoration{

    private Context context;

    public DefaultDecoration(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    @Nullable
    public SideStyles getDivider(int itemPosition, int type, int nextType) {
        return new SideStylesBuilder()
                .setBottom(true, ContextCompat.getColor(context, R.color.f_list_divider_color), 0.5f, 0, 0)
                .build();
    }
}
