/*
 * Fixed pairing of row data with the view type that picks its layout and holder; both are set once
 * in the constructor.
 */
package com.iqiyi.commonbusiness.ui.adapter.inter;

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
