/*
 * Dialog showing the given text over a transparent, undimmed window; tapping its close icon runs
 * onDismiss, then closes it.
 */
package com.iqiyi.pizza.camera.view

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v7.app.AppCompatDialog
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import com.iqiyi.pizza.R

class TipPopupWindow(context: Context,
                     private val text: String,
                     private val onDismiss: () -> Unit = {}) : AppCompatDialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.popup_camera_tip)
        window!!.run {
            setBackgroundDrawable(ColorDrawable(0))
            // The attributes are reassigned after editing so the window applies dimAmount 0.
            val params = attributes
            params.dimAmount = 0f
            attributes = params
            addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
        setupViews()
    }

    private fun setupViews() {
        findViewById<TextView>(R.id.tv_tip_content)!!.text = text
        // Only this path calls onDismiss; closing the dialog any other way skips it.
        findViewById<ImageView>(R.id.iv_close)!!.setOnClickListener {
            onDismiss()
            dismiss()
        }
    }
}
