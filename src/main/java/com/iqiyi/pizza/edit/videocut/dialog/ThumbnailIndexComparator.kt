/*
 * Comparator that orders VideoCutThumbnail items by ascending index; any other element type makes
 * the cast throw ClassCastException.
 */
package com.iqiyi.pizza.edit.videocut.dialog

import com.iqiyi.pizza.data.model.VideoCutThumbnail
import java.util.Comparator

internal class ThumbnailIndexComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return (o1 as VideoCutThumbnail).index.compareTo((o2 as VideoCutThumbnail).index)
    }
}
