/*
 * Opens MessageActivity, tagging the intent with a SourceInfo built from the fragment's page name
 * and homepage_title.
 */
package com.iqiyi.pizza.home

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.iqiyi.pizza.data.local.db.entities.SourceInfo
import com.iqiyi.pizza.message.MessageActivity

internal class OpenMessageAction(private val context: Context, private val fragment: HomeFragment) : (() -> Unit) {
    override fun invoke() {
        val intent = Intent(context, MessageActivity::class.java)
        intent.putExtra("source_info", SourceInfo(fragment.getPageName(), "homepage_title"))
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
        // context.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }
}
