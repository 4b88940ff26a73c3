/*
 * Receives the outcome of a patch merge as the result service named in the hotfix configuration.
 * It writes the result to the debug console and kills the patch service process. On success it
 * deletes the raw patch file; on failure it writes the stored merge error, or a retry prompt if
 * there is none, to the console and to the app log.
 */
package com.iqiyi.pizza.app.hotfix

import android.text.TextUtils
import com.iqiyi.pizza.util2.log
import com.velreren.qyhotfix.debug.TinkerConsole
import com.velreren.qyhotfix.debug.TinkerDebug
import com.tencent.tinker.lib.service.DefaultTinkerResultService
import com.tencent.tinker.lib.service.PatchResult
import com.tencent.tinker.lib.util.TinkerLog
import com.tencent.tinker.lib.util.TinkerServiceInternals
import com.tencent.tinker.loader.shareutil.SharePatchFileUtil
import java.io.File

class PizzaPatchResultService : DefaultTinkerResultService() {

    /**
     * Used only by the failure log at the end of onPatchResult.
     */
    private val tag = "PatchResult"

    override fun onPatchResult(result: PatchResult?) {
        if (result == null) {
            TinkerLog.e("Tinker.PizzaPatchResult", "PizzaPatchResultService received null result!!!!")
            return
        }
        TinkerConsole.putLog("Pizza patch merge finish! Patch result :\n" + result)
        // The patch process is killed before either branch runs, so it is stopped whether the
        // merge succeeded or not.
        TinkerServiceInternals.killTinkerPatchServiceProcess(applicationContext)
        if (result.isSuccess) {
            val file = File(result.rawPatchFilePath)
            if (file.exists()) {
                TinkerLog.i("Tinker.PizzaPatchResult", "save delete raw patch file")
                SharePatchFileUtil.safeDeleteFile(file)
            }
        } else {
            // An empty or null stored error message selects the generic retry prompt; otherwise
            // the message is read again and shown.
            if (TextUtils.isEmpty(TinkerDebug.getTinkerMergeErrorMsg(applicationContext))) {
                TinkerConsole.putLog("Patch merge failed! retry to merge patch?")
            } else {
                TinkerConsole.putLog("Patch merge error message:\n" + TinkerDebug.getTinkerMergeErrorMsg(applicationContext))
            }
            log(tag, "$result")
        }
    }
}
