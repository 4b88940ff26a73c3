package com.iqiyi.pizza.message

import android.view.View

internal class RunnableClickListener(private val action: () -> Unit) 
    : View.OnClickListener {

    /**
     * The view argument is ignored. Each click invokes the action.
     */
    override fun onClick(view: View?) {
        action.invoke()
    }
}
