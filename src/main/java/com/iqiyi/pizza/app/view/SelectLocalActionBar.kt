/*
 * Action bar inflated from actionbar_select_local into this RelativeLayout. Every constructor
 * wires a next label to listener.onNext and a close icon to onClick. With no listener, the next
 * click does nothing and the close click falls back to the hosting Activity.
 */
package com.iqiyi.pizza.app.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.ViewIds

class SelectLocalActionBar : RelativeLayout, View.OnClickListener {

    internal var listener: OnCloseListener? = null

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    private fun initView() {
        inflate(context, R.layout.actionbar_select_local, this)

        findViewById<TextView>(ViewIds.tv_next).run {
            isEnabled = true
            setOnClickListener {
                listener?.onNext()
            }
        }
        findViewById<ImageView>(ViewIds.iv_close).setOnClickListener(this)

    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_close -> {
                // Without a listener, close finishes the hosting Activity; in any other context
                // the click does nothing.
                if (listener != null) {
                    listener!!.onClose()
                } else if (context is Activity) {
                    (context as Activity).finish()
                }
            }
        }
    }

    fun setListener(listener: OnCloseListener) {
        this.listener = listener
    }

    /**
     * Looks up tv_title on each call, so that view must exist in the inflated layout.
     */
    fun setTitle(title: String) {
        findViewById<TextView>(ViewIds.tv_title).text = title
    }

    //close listener for activity exiting
    interface OnCloseListener {
        fun onNext()
        fun onClose()
    }
}
