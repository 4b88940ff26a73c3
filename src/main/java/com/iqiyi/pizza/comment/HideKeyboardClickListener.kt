/*
 * Makes the clicked view itself gone, then calls switchEmoticonPanel(false) on the dialog.
 */
package com.iqiyi.pizza.comment

import android.view.View
import com.iqiyi.pizza.util.setVisibleOrGone

internal class HideKeyboardClickListener(private val fragment: CommentEditDialog) : View.OnClickListener {

    override fun onClick(view: View) {
        view.setVisibleOrGone(false)
        fragment.switchEmoticonPanel(false)
    }

}
