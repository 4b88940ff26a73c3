/*
 * Holds one static int constant, edit_filters, for use elsewhere in the package.
 */
package com.iqiyi.pizza.videoedit;

public final class EditResources
{
    public static final int edit_filters = 2130903041;
}
