package com.iqiyi.pizza.app.share

import android.Manifest
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.base.BaseLifecycleActivity
import com.iqiyi.pizza.app.base.requestPermissionWithRationale
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.main.MainViewModel
import com.iqiyi.pizza.profile.UserReportActivity
import com.iqiyi.pizza.repository.PizzaManager
import com.iqiyi.pizza.util.UrlUtils2
import com.iqiyi.pizza.util.showToast

/**
 * Copy share link.
 *
 * @param context the context
 * @param feed the feed being shared
 * @param data the shared data
 *
 * @return `true` if link is copied successfully, `false` otherwise
 */
fun copyShareLink(context: Context, feed: Feed, data: ShareData?): Boolean {
    // An empty url copies nothing, shows no toast and returns false. The copied link itself is
    // built from the feed id, not from url.
    if (feed.url.isEmpty()) {
        return false
    }

    val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    // For a feed id of 42, this ends in "index?feed_id=42" before buildShareUrl gets it.
    val rawUrl = "https://share.example/static/share/#/" + "index?feed_id=" + feed.id
    val url = UrlUtils2.buildShareUrl(rawUrl, context.getString(R.string.share_copy_link),
            data?.fromWhere, data?.isSelf, data?.sourceInfoPage)
    // "pizza video" is the clip's label; only url is pasted.
    val clipData = ClipData.newPlainText("pizza video", url)
    cm.primaryClip = clipData
    showToast(context, "链接已复制")
    return true
}


/**
 * Requests the external storage write permission with a rationale and, on callback,
 * passes the feed to the model.
 *
 * @param activity the activity
 * @param feed the feed passed to the model
 * @param model the view model, may be null
 */
fun downloadWithPermission(activity: Activity, feed: Feed, model: MainViewModel?) {
    val rationale = activity.getString(R.string.permission_rationale_write_external_storage)
    // Other activities get no prompt, and the callback never runs.
    if (activity is BaseLifecycleActivity<*>) {
        activity.requestPermissionWithRationale(
            permission = Manifest.permission.WRITE_EXTERNAL_STORAGE,
            rationale = rationale,
            grantedAction = {
                model?.downloadFeed(feed)
            }
        )
    }
}

/**
 * Opens the report page for the given feed.
 */
fun reportUser(context: Context, feed: Feed) {
    // The report page opens only from the login-or-renew callback.
    PizzaManager.loginOrRenew(context) {
        val intent = Intent(context, UserReportActivity::class.java).apply {
            putExtra("report_type", 2)
            putExtra("report_user_id", feed.uid)
            putExtra("report_entity_id", feed.id)
            // Android requires FLAG_ACTIVITY_NEW_TASK when a non-Activity context starts an
            // activity, and throws without it.
            if (context !is Activity) {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        }
        context.startActivity(intent)
    }
}
