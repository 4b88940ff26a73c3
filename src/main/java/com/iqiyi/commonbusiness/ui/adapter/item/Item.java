package com.iqiyi.commonbusiness.ui.adapter.item;

/**
 * List row model: a payload plus an integer view type.
 */
public interface Item<T> {

    /**
     * get value about the specify model
     */
    T getValue();

    /**
     * define the model type
     */
    int getType();

}
