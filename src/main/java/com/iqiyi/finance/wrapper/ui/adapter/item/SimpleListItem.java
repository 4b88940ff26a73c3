/*
 * Immutable ListItem that simply stores the data and the view type it was given; nothing here
 * limits which type values are allowed.
 */
package com.iqiyi.finance.wrapper.ui.adapter.item;

public class SimpleListItem<T> implements ListItem<T> {
    private final T   data;
    private final int viewType;

    public SimpleListItem(T data,int type) {
        this.data = data;
        this.viewType = type;
    }

    @Override
    public T getData() {
        return data;
    }

    @Override
    public int getViewType() {
        return viewType;
    }
}
