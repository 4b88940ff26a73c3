/*
 * Click span for a highlighted link: each click sends a pingback, then runs the action at its own
 * index in the shared list of link actions.
 */
package com.iqiyi.pizza.permission

import android.view.View
import com.iqiyi.pizza.statistics.PingbackReporter
import com.iqiyi.pizza.text.NoUnderlineClickableSpan

class HighlightClickSpan internal constructor(
        private val links: List<() -> Unit>,
        private val index: Int
) : NoUnderlineClickableSpan() {
    
    override fun onClick(widget: View) {
        PingbackReporter.reportHomepageAlbum("private_linkbtn")
        links[index].invoke()
    }
}
