/*
 * Closes the AtActivity when the view is clicked.
 */
package com.iqiyi.pizza.publish

import android.view.View

class FinishClickListener(val activity: AtActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.finish()
    }
}
