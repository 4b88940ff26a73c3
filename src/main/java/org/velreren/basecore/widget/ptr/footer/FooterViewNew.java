/*
 * Footer variant that sets the label colour again and works out its height from the current
 * context.
 */
package org.velreren.basecore.widget.ptr.footer;

import android.content.Context;

import com.velreren.baselib.utils.ui.UIUtils;

/**
 * 通用下拉刷新加载的尾
 *
 */
public class FooterViewNew extends FooterView {

    @Override
    protected void initView(Context context) {
        super.initView(context);
        if (labelView != null) {
            labelView.setTextColor(0xFF969696);
        }
    }

    @Override
    public int getFooterHeight() {
        // Recomputed from the context on every call instead of read from the field; the base
        // constructor already calls this when sizing the views.
        return UIUtils.dip2px(getContext(), 53f);
    }

    protected FooterViewNew() {
        super(null);
    }

}
