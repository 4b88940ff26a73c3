/*
 * Click listener that calls switchEmoticonPanel(false), whichever view was clicked.
 */
package com.iqiyi.pizza.comment

import android.view.View

internal class EmoticonButtonClickListener(private val fragment: CommentEditDialog) : View.OnClickListener {

    override fun onClick(view: View) {
        fragment.switchEmoticonPanel(false)
    }

}
