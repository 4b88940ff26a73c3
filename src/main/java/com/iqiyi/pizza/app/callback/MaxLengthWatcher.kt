/*
 * Cuts edited text down to maxLength after each change and calls onOverflow once per cut. The
 * before-change and on-change hooks do nothing.
 */
package com.iqiyi.pizza.app.callback

import android.text.Editable
import android.text.TextWatcher

/**
 * Max length limited text watcher.
 */
class MaxLengthWatcher(private val maxLength: Int,
                       private val onOverflow: (() -> Unit)? = null): TextWatcher {

    override fun afterTextChanged(editable: Editable?) {
        editable?.let {
            if (editable.length > maxLength) {
                // Deleting here calls afterTextChanged again, but the shortened text then fails
                // the length check.
                editable.delete(maxLength, editable.length)
                onOverflow?.invoke()
            }
        }
    }


    override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {
        // No implementation.
    }


    override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
        // No implementation.
    }

}
