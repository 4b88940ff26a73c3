/*
 * A Runnable that makes the fragment's thumbnail adapter rebind every item, if the adapter exists.
 */
package com.iqiyi.pizza.edit.corecord.view

internal class NotifyDataRunnable(private val owner: CoRecordCutFragment) : Runnable {

    override fun run() {
        owner.thumbAdapter?.notifyDataSetChanged()
    }
}
