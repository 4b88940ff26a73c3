package com.iqiyi.pizza.support;

/**
 * IDs of array resources
 */
public final class ResourceIds {

    /**
     * The value is assigned in a static block rather than as a constant expression, so it is not
     * inlined into callers.
     */
    public static final int ar_filters;

    static {
        ar_filters = 2130903040;
    }

}
