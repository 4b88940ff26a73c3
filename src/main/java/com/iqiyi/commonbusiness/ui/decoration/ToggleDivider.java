/*
 * Supplies top-edge divider styles for list rows: every row after the first gets a thin ececec
 * line with a start inset, and the first row gets none, so lines appear only between rows.
 */
package com.iqiyi.commonbusiness.ui.decoration;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import app.resource.ids.ColorRes;
import app.resource.ids.DimenRes;
import com.iqiyi.finance.wrapper.ui.decoration.DividerItemDecoration;
import com.iqiyi.finance.wrapper.ui.decoration.SideStyles;
import com.iqiyi.finance.wrapper.ui.decoration.SideStylesBuilder;

public class ToggleDivider extends DividerItemDecoration{

    /**
     * Kept so each style request can resolve colour and dimension resources.
     */
    private Context context;

    public ToggleDivider(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public SideStyles getSideStyles(int position, int currentViewType, int nextViewType) {
        // A disabled, zero-width, transparent top side means no line is drawn when position is 0.
        if (position == 0) {
            SideStylesBuilder builder = new SideStylesBuilder();
            builder.setTop(false, ContextCompat.getColor(context, ColorRes.transparent),0,0,0);
            return builder.build();
        } else {
            // Rows from position 1 on draw their line at the top, which places it between that row
            // and the one above; view types are not consulted.
            SideStylesBuilder builder = new SideStylesBuilder();
            builder.setTop(true, ContextCompat.getColor(context, ColorRes
                    .f_list_divider_color_ececec), 0.5f,
                    context.getResources().getDimensionPixelSize(
                            DimenRes.f_c_authenticate_divider_margin_start), 0);
            return builder.build();
        }
    }

}
