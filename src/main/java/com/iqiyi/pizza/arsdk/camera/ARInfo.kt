/*
 * Reads the filter-name string array from resources, giving an empty array when resources are
 * null.
 */
package com.iqiyi.pizza.arsdk.camera

import android.content.Context
import com.iqiyi.pizza.arsdk.R

object ARInfo {

    fun getFilterNames(context: Context): Array<String> {
        return context.resources?.getStringArray(R.array.ar_filters) ?: arrayOf()
    }
}
