/*
 * Declares a plain RecyclerView holder that adds no behaviour of its own.
 */
package com.iqiyi.pizza.following

import android.support.v7.widget.RecyclerView
import android.view.View

class ViewHolder(view: View) : RecyclerView.ViewHolder(view)
