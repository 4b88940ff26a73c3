package com.iqiyi.commonbusiness.ui.decoration;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import app.resource.ids.ColorRes;
import app.resource.ids.DimenRes;
import com.iqiyi.finance.wrapper.ui.decoration.DividerItemDecoration;
import com.iqiyi.finance.wrapper.ui.decoration.SideStyles;
import com.iqiyi.finance.wrapper.ui.decoration.SideStylesBuilder;

/**
 * Draws a half-pixel bottom divider under each row, inset from the start by the authenticate
 * divider margin.
 */
public class SectionDivider extends DividerItemDecoration{

    private Context context2;

    public SectionDivider(Context context) {
        super(context);
        context2 = context;
    }

    @Override
    public SideStyles getSideStyles(int p0, int p1, int p2) {
        // When p1 is 257 the line uses the ececec divider color. Otherwise it is white, with the
        // same width and inset, so spacing stays the same across rows.
        if (p1 == 257) {
            SideStylesBuilder builder = new SideStylesBuilder();
            builder.setBottom(true, ContextCompat.getColor(context2, ColorRes
                    .f_list_divider_color_ececec), 0.5f,
                    context2.getResources().getDimensionPixelSize(
                            DimenRes.f_c_authenticate_divider_margin_start), 0);
            return builder.build();
        } else {
            SideStylesBuilder builder = new SideStylesBuilder();
            builder.setBottom(true, ContextCompat.getColor(context2, ColorRes
                    .p_color_ffffff), 0.5f,
                    context2.getResources().getDimensionPixelSize(
                            DimenRes.f_c_authenticate_divider_margin_start), 0);
            return builder.build();
        }
    }

}
