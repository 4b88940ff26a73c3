/*
 * Click listener that switches the activity to tab 0 through its companion object.
 */
package com.iqiyi.pizza.edit.localmedia

import android.view.View

class VideoTabClickListener(private val activity: SelectLocalMediaActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        SelectLocalMediaActivity.onTabClicked(activity, 0)
    }
}
