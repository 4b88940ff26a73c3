/*
 * Reads AR filter names from a string-array resource, returning an empty array when resources are
 * null.
 */
package com.iqiyi.pizza.arsdk.camera

import android.content.Context
import com.iqiyi.pizza.support.ResourceIds

object ArFilterProvider {

    fun getArFilters(context: Context): Array<String> {
        return context.resources?.getStringArray(ResourceIds.ar_filters) ?: arrayOf()
    }
}
