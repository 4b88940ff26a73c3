/*
 * Keeps the page indicator in step with the emoticon pager by checking the RadioGroup child at the
 * selected index. The group needs at least as many children as the pager has pages.
 */
package com.iqiyi.pizza.comment

import android.support.v4.view.ViewPager
import android.widget.RadioGroup
import com.iqiyi.pizza.ViewIds

class EmoticonPageChangeListener internal constructor(private val panel: com.iqiyi.pizza.comment.CommentEditDialog) : ViewPager.SimpleOnPageChangeListener() {

    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)

        val rg = panel.view!!.findViewById<RadioGroup>(ViewIds.rg_emoticon_pages)
        rg.check(rg.getChildAt(position).id)
    }
}
