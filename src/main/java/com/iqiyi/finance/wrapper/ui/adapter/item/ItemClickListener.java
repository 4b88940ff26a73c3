/*
 * Callback that receives a clicked view, its list item and a tag string.
 */
package com.iqiyi.finance.wrapper.ui.adapter.item;

import android.view.View;

public interface ItemClickListener<T> {
    void onItemClick(View view, ListItem<T> data, String tag);
}
