/*
 * Click listener that switches the activity to tab 1 through its companion object.
 */
package com.iqiyi.pizza.edit.localmedia

import android.view.View

class PictureTabClickListener(private val activity: SelectLocalMediaActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        SelectLocalMediaActivity.onTabClicked(activity, 1)
    }
}
