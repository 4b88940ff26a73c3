/*
 * A String callback that ignores its argument and shows the export-failure toast from string
 * resources.
 */
package com.iqiyi.pizza.main

import android.content.Context
import com.iqiyi.pizza.R
import com.iqiyi.pizza.util.showToast

internal class ExportFailureToast(private val context: Context) : (String) -> Unit {
    override fun invoke(it: String) {
        context.showToast(context.getString(R.string.publish_export_fail))
    }
}
