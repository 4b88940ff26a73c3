/*
 * Supplies an item's data and the view type its adapter uses.
 */
package com.iqiyi.finance.wrapper.ui.adapter.inter;

/**
 * 视图对应的数据辅助model
 */
public interface TypeViewModel<T> {

    T getModel();

    int getViewType();

}
