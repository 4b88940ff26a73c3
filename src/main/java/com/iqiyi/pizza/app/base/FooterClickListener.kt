/*
 * Runs the footer holder's retry action on click only when the value it was built with, which
 * bindState passes as the footer state, equals the failure state.
 */
package com.iqiyi.pizza.app.base

import android.view.View

/**
 * Description：Footer 点击监听器
 */
internal class FooterClickListener(private val owner: LoadMoreAdapter.FooterViewHolder<*>,
                                   private val position: Int) : View.OnClickListener {

    override fun onClick(view: View?) {
        if (this.position == LoadMoreAdapter.getStateFailure()) {
            owner.retryAction?.let { it.invoke() }
        }
    }

}
