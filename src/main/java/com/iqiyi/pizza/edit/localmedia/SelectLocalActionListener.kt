/*
 * Connects the action bar to its activity: next goes to the activity's onNextClicked, and close
 * finishes the activity.
 */
package com.iqiyi.pizza.edit.localmedia

import com.iqiyi.pizza.app.view.SelectLocalActionBar

class SelectLocalActionListener(private val owner: SelectLocalMediaActivity) : SelectLocalActionBar.OnCloseListener {
    override fun onNext() {
        SelectLocalMediaActivity.onNextClicked(owner)
    }

    override fun onClose() {
        owner.finish()
    }
}
