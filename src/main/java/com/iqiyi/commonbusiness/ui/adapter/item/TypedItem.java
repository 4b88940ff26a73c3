package com.iqiyi.commonbusiness.ui.adapter.item;

/**
 * Holds a value and an integer view type, both fixed at construction.
 */
public class TypedItem<T> implements Item<T>{

    private final T value;
    private final int type;

    public TypedItem(T value, int type) {
        this.value = value;
        this.type = type;
    }

    /**
     * get value about the specify model
     */
    @Override
    public T getValue() {
        return value;
    }

    /**
     * define the model type
     */
    @Override
    public int getType() {
        return type;
    }
}
