/*
 * Cuts an editable down to maxLen characters after each change and runs the optional cutOffAction
 * once for each cut; the other two TextWatcher hooks do nothing.
 */
package com.iqiyi.pizza.app.listener

import android.text.Editable
import android.text.TextWatcher

class MaxLenTextWatcher(val maxLen: Int,
                        private val cutOffAction: (() -> Unit)? = null) : TextWatcher {

    override fun afterTextChanged(editable: Editable?) {
        if (editable != null && editable.length > maxLen) {
            // Pasting 14 characters with maxLen 10 deletes indices 10 to 14. The watcher fires
            // again on this edit, but it then sees exactly maxLen characters and stops.
            editable.delete(maxLen, editable.length)
            cutOffAction?.invoke()
        }
    }

    override fun beforeTextChanged(cs: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(cs: CharSequence?, start: Int, before: Int, count: Int) {

    }

}
