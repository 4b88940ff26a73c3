package com.iqiyi.pizza.util2

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import java.util.Timer
import java.util.TimerTask

object KeyboardUtils2 {
    /** The callers' name for this object. */
    val instance: KeyboardUtils2 get() = this
    fun showSoftInputDelayed(activity: Activity, editText: EditText) {
        val task = DelayedFocusTask(activity, editText)
        // Waits 100 ms before focusing. Each call creates a new Timer, which is cancelled once the task has run.
        val timer = Timer()
        timer.schedule(object : TimerTask() {
            override fun run() {
                try {
                    task.run()
                } finally {
                    timer.cancel()
                }
            }
        }, 100)
    }

    fun hideSoftInput(activity: Activity?) {
        // Nothing to hide without a focused view, since the hide call needs that view's window
        // token.
        if (activity == null || activity.currentFocus == null) {
            return
        }
        val inputMethodManager = activity
                .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(
                activity.currentFocus!!.windowToken,
                InputMethodManager.HIDE_NOT_ALWAYS)
    }
}
