/*
 * Suspends while scene details for the link id are loaded, then starts the topic page or falls
 * through to a toast. The topic intent carries the id as a Long, the inner flag, the type and the
 * source info.
 */
package com.iqiyi.pizza.link

import android.app.Activity
import android.content.Intent
import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.data.local.db.entities.SourceInfo
import com.iqiyi.pizza.discovery.topic.TopicDetailActivity
import com.iqiyi.pizza.repository.PizzaManager
import com.iqiyi.pizza.util.AndroidUtils

/**
 * Opens the topic detail page if the linked scene is available, otherwise shows a toast.
 */
suspend fun LinkNavigationJob(params: LinkParams, activity: Activity, sourceInfo: SourceInfo?) {
    // A null or non-numeric id is sent as -1 instead of skipping the request.
    PizzaManager.fetchSceneDetail(params
        .id
        ?.toLongOrNull()
        ?: -1
    ).data?.let {

        // Only state 0 opens the page. The return then skips the toast below.
        if (it.state == 0) {
            val intent = Intent(activity, TopicDetailActivity::class.java)

            intent.putExtra(
                "com.iqiyi.pizza.extra.LINK_ID", params.id
                    ?.toLongOrNull()
                    ?: -1
            )

            intent.putExtra("com.iqiyi.pizza.extra.LINK_INNER", params.inner)

            intent.putExtra("com.iqiyi.pizza.extra.LINK_TYPE", params.type)
            intent.putExtra("extra_source_info", sourceInfo)
            if (activity !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            activity.startActivity(intent)
            return
        }
    }

    // Reached when the response has no data or the scene state is nonzero.
    AndroidUtils.showFormattedToast(AppContext.sharedInstance,R.string.share_content_no_existent, emptyArray())
}
