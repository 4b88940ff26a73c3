/*
 * Pairs a data object with a fixed view type and never changes either, so items sharing one layout
 * need no model class of their own.
 */
package com.iqiyi.finance.wrapper.ui.adapter.inter;

/**
 * 适用于任何同layout的列表类
 */
public class ListItemModel<T> implements TypeViewModel<T> {

    private final T model;
    private final int viewType;

    public ListItemModel(T model, int viewType) {
        this.model = model;
        this.viewType = viewType;
    }

    @Override
    public T getModel() {
        return model;
    }

    @Override
    public int getViewType() {
        return viewType;
    }
}
