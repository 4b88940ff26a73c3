/*
 * Click listener that routes any click to the activity's back-press handling.
 */
package com.iqiyi.pizza.web

import android.view.View

internal class BackButtonClickListener(private val activity: WebViewActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.onBackPressed()
    }
}
