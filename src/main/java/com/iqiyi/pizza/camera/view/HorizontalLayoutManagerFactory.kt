/*
 * Function object used as the lazy initializer; each call returns a new horizontal
 * LinearLayoutManager for the stored context.
 */
package com.iqiyi.pizza.camera.view

import android.content.Context
import android.support.v7.widget.LinearLayoutManager

internal class HorizontalLayoutManagerFactory(private val context: Context) : () -> LinearLayoutManager {
    override fun invoke(): LinearLayoutManager {
        return LinearLayoutManager(context).apply { orientation = LinearLayoutManager.HORIZONTAL }
    }
}
