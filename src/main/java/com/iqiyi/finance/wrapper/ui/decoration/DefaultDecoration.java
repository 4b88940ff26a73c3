/*
 * Gives every list item the same divider, a bottom line in the list divider color.
 */
package com.iqiyi.finance.wrapper.ui.decoration;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;

import com.iqiyi.finance.wrapper.R;

/**
 * 默认的list列表分割线（底部线条），需要其他样式的线条可自行参考编写。
 */
public class DefaultDecoration extends Y_DividerItemDecoration {

    private Context context;

    public DefaultDecoration(Context context) {
        super(context);
        this.context = context;
    }

    @Nullable
    @Override
    public SideStyles getDivider(int itemPosition, int currentViewType, int nextViewType) {
        // Position and both view types are ignored, so the last item also gets a bottom line, and
        // a new style is built on every call.
        SideStylesBuilder builder = new SideStylesBuilder()
                .setBottom(true, ContextCompat.getColor(context, R.color.f_list_divider_color), 0.5f, 0, 0);
        return builder.build();
    }

}
