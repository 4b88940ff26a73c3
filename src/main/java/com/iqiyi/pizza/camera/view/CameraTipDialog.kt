/*
 * Shows a tip text in a dialog with a transparent background and no visible dimming, which the
 * close icon dismisses. onCreate inflates the layout before setupViews looks up the views.
 */
package com.iqiyi.pizza.camera.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.ViewIds

class CameraTipDialog(context: Context,
                      private val text: String,
                      internal val onDismiss: () -> Unit) : android.support.v7.app.AppCompatDialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.popup_camera_tip)

        with (window) {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val lp = attributes
            // A dimAmount of 0 keeps FLAG_DIM_BEHIND set while showing no dimming.
            lp.dimAmount = 0.0f
            attributes = lp
            addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }

        setupViews()
    }

    private fun setupViews() {
        val tvTipContent = findViewById<TextView>(ViewIds.tv_tip_content)!!
        tvTipContent.text = text

        val ivClose = findViewById<ImageView>(ViewIds.iv_close)!!
        ivClose.setOnClickListener(CameraTipCloseListener(this))
    }

}
