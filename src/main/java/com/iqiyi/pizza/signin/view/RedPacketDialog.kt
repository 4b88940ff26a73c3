/*
 * Red packet dialog whose layout and click handlers are set up in onCreate. The close button logs
 * the click and dismisses the dialog. The other button runs the caller's positiveAction and then
 * logs the click. Both logs use rPage, which defaults to "automation_page" when null.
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
import com.iqiyi.pizza.statistic.StatisticsForClick

class RedPacketDialog(context: Context, rPage: String?): AppCompatDialog(context) {

    /**
     * Can be set directly or through setJumpAction, and receives this dialog. When it is null, the
     * button only logs. The button does not dismiss the dialog itself.
     */
    var positiveAction: ((Dialog) -> Unit)? = null
    private var rPage: String = rPage ?: "automation_page"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupViews()
    }

    fun setJumpAction(action: (Dialog) -> Unit) {
        positiveAction = action
    }

    private fun setupViews() {
        val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_red_packet, null)
        window.apply {
            setBackgroundDrawableResource(R.color.transparent)
            setDimAmount(0.8f)
        }
        setContentView(dialogView)
        // findViewById is called with ?., so a layout without these ids simply leaves that click
        // unhandled.
        findViewById<ImageView>(R.id.iv_packet_close)?.setOnClickListener {
            StatisticsForClick.sendHomepageClickStatistic(rPage, "close_pop", "bonus_new")
            dismiss()
        }
        findViewById<View>(R.id.v_button)?.setOnClickListener {
            positiveAction?.invoke(this)
            StatisticsForClick.sendHomepageClickStatistic(rPage, "signing_bonus", "bonus_new")
        }
    }
}
