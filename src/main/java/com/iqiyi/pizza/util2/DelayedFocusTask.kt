/*
 * TimerTask whose run, on the timer thread, posts a ShowKeyboardRunnable to the activity's UI
 * thread. That runnable reads the internal fields.
 */
package com.iqiyi.pizza.util2

import android.app.Activity
import android.widget.EditText
import java.util.TimerTask

class DelayedFocusTask(internal val activity: Activity, internal val editText: EditText) : TimerTask() {

    override fun run() {
        this@DelayedFocusTask.activity.runOnUiThread(ShowKeyboardRunnable(
                this@DelayedFocusTask))
    }
}
