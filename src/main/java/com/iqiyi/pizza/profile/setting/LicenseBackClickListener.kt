/*
 * Makes a navigation click act as the back key on the license activity.
 */
package com.iqiyi.pizza.profile.setting

import android.view.View

internal class LicenseBackClickListener(private val activity: LicenseActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        this.activity.onBackPressed()
    }
}
