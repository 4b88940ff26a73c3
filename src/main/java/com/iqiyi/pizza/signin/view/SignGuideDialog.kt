/*
 * Shows a guide dialog inviting the user into the welfare feature, built in onCreate when it is
 * first shown. The open button records a click, hands jumpAction to PizzaRepo.needLoginPage as its
 * callback and cancels. The cancel button closes the dialog and records a close click; both clicks
 * are tagged with refPage.
 */
package com.iqiyi.pizza.signin.view

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import com.iqiyi.pizza.R
import com.iqiyi.pizza.data.PizzaRepo
import com.iqiyi.pizza.ext.loadImageWithPlaceholder
import com.iqiyi.pizza.statistic.StatisticsForClick
import kotlinx.android.synthetic.main.dialog_signin_guide.*

class SignGuideDialog(
        context: Context,
        url: String?,
        rPage: String?,
        private val jumpAction: () -> Unit) : Dialog(context) {

    companion object

    private val imageUrl: String? = url

    // A null rPage falls back to "automation_page", so both click statistics always carry a page.
    private val refPage: String = rPage ?: "automation_page"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupViews()
    }

    private fun setupViews() {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_signin_guide, null)

        window.setBackgroundDrawableResource(R.color.transparent)
        window.setDimAmount(0.6f)
        setContentView(view)

        tv_open_welfare.setOnClickListener {
            StatisticsForClick.sendHomepageClickStatistic(rPage = refPage, seat = "join_bonus", block = "bonus_pop")
            PizzaRepo.needLoginPage(context) {
                jumpAction()
            }
            // Cancels right after the hand-off, without waiting for the callback to run.
            cancel()
        }

        tv_cancel.setOnClickListener {
            cancel()
            StatisticsForClick.sendHomepageClickStatistic(rPage = refPage, seat = "close_pop", block = "bonus_pop")
        }

        // imageUrl may be null; ic_check_in_guide is passed as the placeholder.
        iv_guide_cover.loadImageWithPlaceholder(imageUrl, R.mipmap.ic_check_in_guide)
        setCanceledOnTouchOutside(false)
    }

}
