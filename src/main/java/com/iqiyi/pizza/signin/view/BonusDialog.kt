/*
 * Shows a bonus dialog whose layout is inflated in onCreate, with one listener for the close icon
 * and one for the action button. Both listeners read the dialog's source for their pingbacks. The
 * caller supplies the action through setOnActionListener, and that action can be set before or
 * after the dialog is shown.
 */
package com.iqiyi.pizza.signin.view

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.support.v7.app.AppCompatDialog
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.ViewIds

class BonusDialog(context: Context, source: String?) : AppCompatDialog(context) {

    /**
     * A null source is replaced by "automation", so pingbacks always get a non-null source.
     */
    internal val source = source ?: "automation"

    /**
     * Read by ActionClickListener and written only through setOnActionListener.
     */
    var action: ((Dialog) -> Unit)? = null
        private set

    private fun initViews() {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_red_packet, null)
        // A transparent window background plus a 0.8 dim shows the inflated layout over a darkened
        // screen.
        window.setBackgroundDrawableResource(R.color.transparent)
        window.setDimAmount(0.8F)
        setContentView(view)
        // If either view is missing from the layout, findViewById returns null and that view gets
        // no listener.
        findViewById<ImageView>(ViewIds.iv_packet_close)?.setOnClickListener(CloseClickListener(this))
        findViewById<View>(ViewIds.v_button)?.setOnClickListener(ActionClickListener(this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViews()
    }

    fun setOnActionListener(action: (Dialog) -> Unit) {
        this.action = action
    }

}
