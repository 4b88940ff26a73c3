/*
 * A click handler that sends every click to the activity's onBackPressed.
 */
package com.iqiyi.pizza.recommend.albums

import android.view.View

internal class BackClickListener(private val activity: AlbumCategoryActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.onBackPressed()
    }
}
