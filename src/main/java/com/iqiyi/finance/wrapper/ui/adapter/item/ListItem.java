/*
 * List entry that pairs a data value with the view type used to pick its layout.
 */
package com.iqiyi.finance.wrapper.ui.adapter.item;

public interface ListItem<T> {
    T getData();
    int getViewType();
}
