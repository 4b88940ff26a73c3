/*
 * Row contract: the data to bind plus its view type.
 */
package com.iqiyi.commonbusiness.ui.adapter.inter;

public interface TypeViewModel<T> {

    T getModel();

    int getViewType();

}
