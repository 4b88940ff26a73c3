package com.iqiyi.pizza.message

import android.view.View

internal class InvokingClickListener(private val action: () -> Unit) 
    : View.OnClickListener {
    
    /**
     * The view is ignored. Every click runs the action.
     */
    override fun onClick(v: View?) {
        action.invoke()
    }
}
