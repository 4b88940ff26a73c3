/*
 * Turns numeric codes from an observed stream into simulated taps on the message page's entry
 * icons, so other code can open a section by posting a code instead of reaching into the views.
 */
package com.iqiyi.pizza.message

import android.arch.lifecycle.Observer
import android.widget.ImageView
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.ext.requireView

internal class ClickDispatchObserver(private val page: MessageFragment) : Observer<Long> {
    /**
     * A null or unmatched code falls through every branch and does nothing.
     */
    override fun onChanged(code: Long?) {
        // 根据编号模拟点击对应入口
        when (code) {
            990128983L -> page.requireView().findViewById<ImageView>(ViewIds.iv_fans).callOnClick()
            990128981L -> page.requireView().findViewById<ImageView>(ViewIds.iv_like).callOnClick()
            990128982L -> page.requireView().findViewById<ImageView>(ViewIds.iv_comment).callOnClick()
            990128984L -> page.requireView().findViewById<ImageView>(ViewIds.iv_mention).callOnClick()
            // The system entry is opened through the adapter rather than a view, so the code is
            // silently ignored while the adapter is null.
            990128980L -> page.adapter?.onSystemClick()
        }
    }
}
