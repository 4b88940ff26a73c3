/*
 * Callback receiving the tapped view, its typed Item, and an action string.
 */
package com.iqiyi.commonbusiness.ui.adapter.item;

import android.view.View;

public interface ItemClickListener <T> {

    void onItemClick(View v, Item<T> model, String action);
}
