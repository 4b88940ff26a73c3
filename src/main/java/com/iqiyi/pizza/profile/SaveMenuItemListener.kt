/*
 * Handles toolbar menu taps. The save item saves the profile only while a network is available;
 * otherwise it shows a retry toast.
 */
package com.iqiyi.pizza.profile

import android.support.v7.widget.Toolbar
import android.view.MenuItem
import com.iqiyi.pizza.R
import com.iqiyi.pizza.util.AndroidUtils
import com.iqiyi.pizza.util2.NetworkUtils2

internal class SaveMenuItemListener(private val activity: ModifyProfileActivity)
    : Toolbar.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        if (item.itemId == R.id.save) {
            if (NetworkUtils2.isNetworkAvailable(activity)) {
                activity.saveProfile()
            } else {
                AndroidUtils.showToastWithGravity(activity, activity.getString(R.string.bad_network_need_retry))
            }
        }
        // Returns true for every item, save or not, so each tap is marked handled.
        return true
    }
}
