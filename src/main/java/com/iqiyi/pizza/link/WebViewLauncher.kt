/*
 * Works as a deferred action: it holds the activity, params and source info, and starts
 * WebViewActivity only when invoked. It forwards the inner flag and source info along with the
 * page address.
 */
package com.iqiyi.pizza.link

import android.app.Activity
import android.content.Intent
import com.iqiyi.pizza.data.local.db.entities.SourceInfo
import com.iqiyi.pizza.web.WebViewActivity

/**
 * Opens the link's id as a URL in the web view.
 */
internal class WebViewLauncher(private val activity: Activity, private val params: LinkParams, private val sourceInfo: SourceInfo?): () -> Unit {

    override fun invoke() {
        val intent = Intent(activity, WebViewActivity::class.java)

        // The link id is passed directly as the page URL. A null id yields a null extra.
        intent.putExtra("com.iqiyi.pizza.extra.WEB_URL", params.id)
        intent.putExtra("com.iqiyi.pizza.extra.LINK_INNER", params.inner)
        intent.putExtra("extra_source_info", sourceInfo)
        if (activity !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        activity.startActivity(intent)
    }
}
