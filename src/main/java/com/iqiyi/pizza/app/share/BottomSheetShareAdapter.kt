package com.iqiyi.pizza.app.share

import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.view.View

import com.iqiyi.pizza.app.view.DialogBuilder
import com.iqiyi.pizza.data.GrowingRepo
import com.iqiyi.pizza.ext.launch
import com.iqiyi.pizza.ext.launchUI
import com.iqiyi.pizza.utils.elapsed

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.delay

import org.velreren.android.video.ui.account.util.PassportApiTest

class BottomSheetShareAdapter {

    var callback: IShareCallback? = null

    private inner class SendAlbumShareFeedbackCoroutine(private val timestamp: Long) {
        /**
         * toInt keeps only the low 32 bits of the Long, so timestamps above Int.MAX_VALUE wrap.
         */
        suspend fun run() = GrowingRepo.sendAlbumShareFeedback(timestamp.toInt())
    }

    private inner class SendFeedShareFeedbackCoroutine(private val timestamp: Long) {
        suspend fun run() = GrowingRepo.sendFeedShareFeedback(timestamp.toInt())
    }

    inner class GridItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var dialog: AlertDialog? = null
        private var loading: Boolean = false

        private inner class ModifyBooleanToast {
            fun showResultToast(result: Boolean) {
                PassportApiTest.toast("修改" + if (result) "成功" else "失败")
            }
        }

        private inner class ModifyResultToast {
            fun showResultToast(result: Int) {
                // Only 0 counts as success; every other code reports failure.
                PassportApiTest.toast("修改" + if (result == 0) "成功" else "失败")
            }
        }

        private inner class DisableShareCoroutine() {
            suspend fun run() {
                // Disabled until loading ends and the dialog is dismissed, so repeated taps cannot
                // start another wait.
                itemView.isEnabled = false
                // Resumes only when the polling loop sees loading false; the Boolean is ignored.
                suspendCoroutine<Boolean> { continuation ->
                    launch {
                        ProgressDialogDelayCoroutine(continuation).run()
                    }
                }
                dialog?.dismiss()
                dialog = null
                itemView.isEnabled = true
                callback?.onShareDialogClose()
            }

            // Shows a progress dialog once loading lasts 250 ms or more, then resumes when loading ends.
            private inner class ProgressDialogDelayCoroutine(private val continuation: Continuation<Boolean>) {
                suspend fun run() {
                    val entryTime = elapsed
                    var showed = false
                    // Polls every 50 ms; if loading is already false, resumes at once and no
                    // dialog appears.
                    while (loading) {
                        // showed limits this to one request, and the null check keeps an existing
                        // dialog from being replaced.
                        if (elapsed - entryTime >= 250 && !showed) {
                            launchUI {
                                if (dialog == null) {
                                    dialog = DialogBuilder(itemView.context).showEditProgress()
                                }
                            }
                            showed = true
                        }
                        delay(50)
                    }
                    continuation.resume(true)
                }
            }
        }

        private inner class ActionWrapper(private val action: () -> Unit) : () -> Unit {

            override fun invoke() = runAction()

            fun runAction() {
                action()
            }
        }
    }
}
