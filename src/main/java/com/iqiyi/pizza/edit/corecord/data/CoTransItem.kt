/*
 * Holds a named option and whether it is selected.
 */
package com.iqiyi.pizza.edit.corecord.data

data class CoTransItem(var name: String, var selected: Boolean = false)
