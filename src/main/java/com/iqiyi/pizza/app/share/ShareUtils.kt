/*
 * Share-menu actions for one Feed: copy its share link, download its video through a storage
 * permission request, or open the report screen behind a login check. The functions share no
 * state, and each works from the Context or Activity it is given.
 */
package com.iqiyi.pizza.app.share

import android.Manifest
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent

import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.base.BaseLifecycleActivity
import com.iqiyi.pizza.data.PizzaRepo
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.ext.shareH5UrlJoint
import com.iqiyi.pizza.ext.toastCenter
import com.iqiyi.pizza.main.MainViewModel
import com.iqiyi.pizza.profile.UserReportActivity

fun copyFeedUrl(context: Context, feed: Feed, shareData: ShareData?): Boolean {
    // With an empty url it returns false and leaves the clipboard alone, though the copied link is
    // built from the feed id, not from url.
    if (feed.url.isEmpty()) return false
    val clipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE)
            as ClipboardManager
    // The feed-id page URL goes through shareH5UrlJoint with the copy-link label and the shareData
    // fields, each passed as null when shareData is null.
    val feedUrl = ("https://share.example/static/share/#/index?feed_id=" +
            "${feed.id}").shareH5UrlJoint(
                context.getString(R.string.share_copy_link),
                shareData?.fromWhere,
                shareData?.isSelf,
                shareData?.sourceInfoPage
            )
    clipboardManager.primaryClip = ClipData.newPlainText("pizza video", feedUrl)
    context.toastCenter("链接已复制")
    return true
}


fun downloadVideo(activity: Activity, feed: Feed, viewModel: MainViewModel?) {
    val rationale = activity.getString(R.string.permission_rationale_write_external_storage)
    // Only a BaseLifecycleActivity can request the permission, so any other Activity makes this
    // call do nothing.
    if (activity is BaseLifecycleActivity<*>) {
        activity.requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, rationale, {
            // The download is requested only inside the permission callback, and a null viewModel
            // means nothing is downloaded.
            viewModel?.downloadFeed(feed)
        })
    }
}

fun reportFeed(context: Context, feed: Feed) {
    // The intent is built and launched only inside the needLoginPage block.
    PizzaRepo.needLoginPage(context) {
        val intent = Intent(context, UserReportActivity::class.java).apply {
            putExtra("report_type", 2)
            putExtra("report_user_id", feed.uid)
            putExtra("report_entity_id", feed.id)
        }

        // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity context
        // and throws without it.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }
}
