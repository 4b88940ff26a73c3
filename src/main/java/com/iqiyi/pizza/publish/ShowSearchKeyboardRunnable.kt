/*
 * Opens the soft keyboard for the following-search input field.
 */
package com.iqiyi.pizza.publish

import android.widget.EditText
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.util.showKeyboard

class ShowSearchKeyboardRunnable(val activity: FollowingSearchActivity) : Runnable {

    override fun run() {
        val editText = activity.findViewById<EditText>(ViewIds.et_search)
        editText.showKeyboard()
    }
}
