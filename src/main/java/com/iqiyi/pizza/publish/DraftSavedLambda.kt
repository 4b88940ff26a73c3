/*
 * Runs once a draft has been saved. It deletes the default draft file and enables the draft button
 * again. It then opens MainActivity with the extra save_draft set to true.
 */
package com.iqiyi.pizza.publish

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.cache2.VideoEditDraftManager
import com.iqiyi.pizza.main.MainActivity

internal class DraftSavedLambda(val activity: FeedPublishActivity) : (String?) -> Unit {

    override fun invoke(path: String?) {
        VideoEditDraftManager.getInstance().deleteDefaultDraftFile(activity)
        val btnDraft = activity.findViewById<TextView>(R.id.btn_draft)
        btnDraft.isEnabled = true
        val intentMain = Intent(activity, MainActivity::class.java)
        intentMain.putExtra("save_draft", true)
        // FLAG_ACTIVITY_NEW_TASK is added only when the context is not an Activity, because
        // Android needs a new task to start an activity from outside one.
        if (activity !is Activity) {
            intentMain.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        activity.startActivity(intentMain)
    }
}
