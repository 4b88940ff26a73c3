/*
 * Forwards a view click to AlbumCreateActivity's onBackPressed.
 */
package com.iqiyi.pizza.profile.album

import android.view.View

internal class BackClickListener(private val activity: AlbumCreateActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
                    activity.onBackPressed()
                }
}
