/*
 * Shows the result of a cache clear in the setting screen's cache toast and hides that toast after
 * a delay. It then asks the hosted settings fragment to recompute the cache size it shows.
 */
package com.iqiyi.pizza.profile.setting

import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.ViewIds

suspend fun SettingActivity.clearCacheResultCoroutine(result: Boolean) {
    if (result) {
        findViewById<ImageView>(ViewIds.iv_cache_state).setImageResource(R.mipmap.ic_profile_save_success)
        findViewById<TextView>(ViewIds.tv_cache_state).setText(R.string.profile_setting_cache_success)
    } else {
        findViewById<ImageView>(ViewIds.iv_cache_state).setImageResource(R.mipmap.ic_profile_save_failed)
        findViewById<TextView>(ViewIds.tv_cache_state).setText(R.string.profile_setting_cache_fail)
    }

    // Handler() binds to the calling thread's looper, so this must run on a looper thread,
    // normally the main thread. The toast is hidden 1000 ms later.
    Handler().postDelayed({  findViewById<RelativeLayout>(ViewIds.cache_toast).visibility = View.GONE  }, 1000)

    val contentFragment = supportFragmentManager.findFragmentById(R.id.setting_content)
    // The refresh is skipped when the content container holds another fragment or none.
    if (contentFragment is SettingFragment) {
        contentFragment.reloadCacheSize()
    }
}
