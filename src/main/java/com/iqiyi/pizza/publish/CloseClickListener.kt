/*
 * Closes the following-search screen when the attached view is clicked.
 */
package com.iqiyi.pizza.publish

import android.view.View

class CloseClickListener(val activity: FollowingSearchActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.finish()
    }
}
