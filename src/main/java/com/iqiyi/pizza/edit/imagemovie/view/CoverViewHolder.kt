/*
 * Plain holder; binding reads the child views straight from itemView.
 */
package com.iqiyi.pizza.edit.imagemovie.view

import android.support.v7.widget.RecyclerView
import android.view.View

class CoverViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
