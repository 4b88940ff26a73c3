/*
 * Orders elements ascending by selectedIndex; each element must be a VideoEditModel or the cast
 * throws.
 */
package com.iqiyi.pizza.edit.localmedia

import com.iqiyi.pizza.data.model.VideoEditModel

class SelectedIndexComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int = compareValues((a as VideoEditModel).selectedIndex, (b as VideoEditModel).selectedIndex)
}
