/*
 * Saves the current edit as a draft and hands the result to an optional callback. On success it
 * copies media under the draft title, writes the edit data model to draftPath and passes the
 * model's creation time; on failure it passes null.
 */
package com.iqiyi.pizza.cache2

import android.content.Context
import com.iqiyi.pizza.util.launchOnMain
import com.iqiyi.pizza.util.launchWithContext
import com.iqiyi.pizza.util.mainDispatcher
import com.iqiyi.pizza.util2.MediaFileUtils
import kotlinx.coroutines.Job

private suspend fun VideoEditDraftManager.saveDraftCoroutine(
        context: Context,
        draftTitle: String,
        draftPath: String,
        callback: ((String?) -> Unit)? = null
): Job {
    val result = autoSaveDraft(context)

    return if (result) {
        copyAllMediaTo(draftTitle)

        val editData = getEditDataModel()!!
        MediaFileUtils.writeObject(editData, draftPath)

        // Report the saved draft's creation time on the main thread
        launchWithContext(mainDispatcher()) {
            // The model is read again when this block runs, and a null model throws here, as it
            // does at the write above.
            callback?.invoke(this@saveDraftCoroutine.getEditDataModel()!!.createTime.toString())
        }
    } else {
        launchOnMain {
            callback?.invoke(null)
        }
    }
}
