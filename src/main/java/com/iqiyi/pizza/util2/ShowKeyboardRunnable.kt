/*
 * Runs on the UI thread. It makes the DelayedFocusTask's EditText focusable, requests focus, and
 * only then asks InputMethodManager to show the keyboard for that view.
 */
package com.iqiyi.pizza.util2

import android.content.Context
import android.view.inputmethod.InputMethodManager

internal class ShowKeyboardRunnable(private val task: DelayedFocusTask) : Runnable {
    override fun run() {
        task.editText.isFocusable = true
        task.editText.isFocusableInTouchMode = true
        task.editText.requestFocus()
        val inputMethodManager = task.editText.context
                .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.showSoftInput(task.editText, 0)
    }
}
