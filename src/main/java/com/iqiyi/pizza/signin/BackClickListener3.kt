/*
 * Handles a click by passing it to the activity's onBackPressed and ignores the clicked view.
 */
package com.iqiyi.pizza.signin

import android.view.View

class BackClickListener3(private val activity: GoldRecordListActivity) : View.OnClickListener {

    override fun onClick(view: View?) {
        activity.onBackPressed()
    }
}
