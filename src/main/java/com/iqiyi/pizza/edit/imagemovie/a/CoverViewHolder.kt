/*
 * Plain holder for a cover row; the adapter looks up the row's views itself.
 */
package com.iqiyi.pizza.edit.imagemovie.a

import android.support.v7.widget.RecyclerView
import android.view.View

class CoverViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
