/*
 * Orders items by their index field, and compareValues treats a null index as the smallest value.
 */
package com.iqiyi.pizza.scene

import com.iqiyi.pizza.data.model.ProtoItem

class ProtoItemIndexComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        // Throws ClassCastException for any element that is not a ProtoItem.
        val item1 = o1 as ProtoItem
        val item2 = o2 as ProtoItem
        return compareValues(item1.index, item2.index)
    }
}
