/*
 * Runs when the end-state text is tapped. It switches the footer row to its loading look and hides
 * the text right away, then asks the controller to load its current page again.
 */
package com.iqiyi.pizza.friend

import android.view.View
import android.widget.TextView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.view.LoadingView
import com.iqiyi.pizza.util.setVisibleOrGone

internal class RetryLoadAction(val activity: FindFriendsActivity, val view: View) : () -> Unit {
    override fun invoke() {
        view.findViewById<LoadingView>(R.id.lv_loading).setVisibleOrGone(true)
        view.findViewById<LoadingView>(R.id.lv_loading).showLoading()
        view.findViewById<TextView>(R.id.tv_empty).setVisibleOrGone(false)
        activity.recommendFriendsViewController.apply {
            loadPage(page)
        }
    }
}
