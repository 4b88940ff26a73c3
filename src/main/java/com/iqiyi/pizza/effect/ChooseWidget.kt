/*
 * Makes a group of TextViews act as a single-choice selector that highlights the tapped view and
 * hands it to the subclass.
 */
package com.iqiyi.pizza.effect

import android.content.Context
import android.view.View
import android.widget.TextView
import com.iqiyi.pizza.R

/**
 * 选择项控件
 */
abstract class ChooseWidget(private val context: Context, private val views: List<TextView>) {

    abstract fun handleClickEvent(view: TextView)

    init {
        // Each view shares one listener body that closes over the whole list.
        views.forEach {
            it.setOnClickListener({view ->
                views.forEach {
                    it.setTextColor(context.resources.getColor(R.color.color_effect_text))
                    it.background = null
                }
                // Narrows the clicked View so handleClickEvent receives a TextView.
                if (view is TextView){
                    view.setTextColor(context.resources.getColor(R.color.white))
                    view.setBackgroundResource(R.drawable.bg_revert_tag)
                    handleClickEvent(view)
                }
            })
        }
    }
}
