/*
 * Opens SearchActivity from the discovery page with a fade-in/fade-out transition. The transition
 * is applied after startActivity whenever the fragment has an activity. A detached fragment starts
 * nothing.
 */
package com.iqiyi.pizza.discovery

import android.app.Activity
import android.content.Intent
import android.view.View

/**
 * 搜索点击监听器
 *
 * @param fragment 发现页
 */
internal class SearchClickListener(private val fragment: DiscoveryFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        val activity = fragment.activity
        if (activity != null) {
            val suggestIntent = Intent(activity, SearchActivity::class.java)
            if (activity !is Activity) {
                suggestIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            activity.startActivity(suggestIntent)
        }
        fragment.activity?.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }
}
