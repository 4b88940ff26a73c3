/*
 * Supplies each list row's bottom divider style to the DividerItemDecoration base, picking the
 * line colour from the row's view type alone. Both styles keep the same width and start inset, so
 * only the colour differs between rows.
 */
package com.iqiyi.commonbusiness.ui.decoration;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import app.resource.ids.ColorRes;
import app.resource.ids.DimenRes;
import com.iqiyi.finance.wrapper.ui.decoration.DividerItemDecoration;
import com.iqiyi.finance.wrapper.ui.decoration.SideStyles;
import com.iqiyi.finance.wrapper.ui.decoration.SideStylesBuilder;

public class SectionDivider extends DividerItemDecoration{

    /**
     * Kept so each getSideStyles call can resolve the colour and inset resources.
     */
    private Context context;

    public SectionDivider(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * A new SideStyles object is built on every call; position and nextViewType are ignored, so a
     * row's divider never depends on its neighbours.
     */
    @Override
    public SideStyles getSideStyles(int position, int currentViewType, int nextViewType) {
        // When currentViewType is 257 the line uses the ececec divider color. Otherwise it is white,
        // with the same width and inset, so spacing stays the same across rows.
        if (currentViewType == 257) {
            SideStylesBuilder builder = new SideStylesBuilder();
            builder.setBottom(true, ContextCompat.getColor(context, ColorRes
                    .f_list_divider_color_ececec), 0.5f,
                    context.getResources().getDimensionPixelSize(
                            DimenRes.f_c_authenticate_divider_margin_start), 0);
            return builder.build();
        } else {
            SideStylesBuilder builder = new SideStylesBuilder();
            builder.setBottom(true, ContextCompat.getColor(context, ColorRes
                    .p_color_ffffff), 0.5f,
                    context.getResources().getDimensionPixelSize(
                            DimenRes.f_c_authenticate_divider_margin_start), 0);
            return builder.build();
        }
    }

}
