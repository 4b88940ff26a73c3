/*
 * Shows up to four startup prompts one at a time in a fixed priority: privacy, red packet, update,
 * then an activity action. Each showX call records a tri-state flag and shows its prompt only when
 * every higher-priority flag is explicitly false. The dismiss or cancel handler of each prompt
 * clears its own flag and calls the next pending showX. init must run first, because every show
 * path dereferences the stored context with !!.
 */
package com.iqiyi.pizza.app.manager

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import com.iqiyi.pizza.data.model.UpdateInfo
import com.iqiyi.pizza.main.AppUpdateController
import com.iqiyi.pizza.permission.PrivacyDialogActivity
import com.iqiyi.pizza.signin.view.RedPacketDialog
import java.lang.ref.WeakReference

object DialogManager {
    private var contextRef = WeakReference<Context>(null)

    /**
     * null means the caller has not decided yet and blocks lower prompts just as true does; false
     * means the prompt is declined or already dismissed.
     */
    private var showPrivate: Boolean? = null
    private var showRedPacket: Boolean? = null
    private var showUpdate: Boolean? = null
    private var showActivity: Boolean? = null

    private var updateInfo: UpdateInfo? = null
    /**
     * Kept across calls, so a later call that passes a null action reuses the earlier one.
     */
    private var jumpAction: ((dialog: Dialog) -> Unit)? = null
    private var activityAction: (() -> Unit)? = null
    private var redPacketPage: String? = null

    fun init(context: Context) {
        contextRef = WeakReference(context)
    }

    fun showPrivateDialog(show: Boolean, rPage: String? = null) {
        showPrivate = show
        // Registered even when show is false, so the chain still starts if the privacy screen is
        // shown some other way; rPage is forwarded to the red packet prompt.
        PrivacyDialogActivity.setDismissAction {
            showPrivate = false
            if (showRedPacket == true) {
                showRedPacketDialog(true, rPage)
            } else if (showUpdate == true) {
                showUpdateDialog(true)
            } else if (showActivity == true) {
                showActivityDialog(true)
            }
        }
        if (showPrivate == true) {
            // Throws if init was never called or the context has been garbage collected.
            PrivacyDialogActivity.start(contextRef.get()!!)
        }
    }

    fun showRedPacketDialog(
        show: Boolean,
        rPage: String? = null,
        action: ((dialog: Dialog) -> Unit)? = null
    ) {
        showRedPacket = show
        // A null rPage keeps the page stored by an earlier call.
        if (rPage != null) {
            redPacketPage = rPage
        }
        if (action != null) {
            jumpAction = action
        }
        if (showPrivate == false && showRedPacket == true) {
            val dialog = RedPacketDialog(contextRef.get()!!, redPacketPage)
            // The lambda reads jumpAction at click time, so an action set after the dialog opened
            // is still used.
            dialog.setJumpAction { jumpAction?.invoke(dialog) }
            dialog.setOnDismissListener {
                showRedPacket = false
                if (showUpdate == true) {
                    showUpdateDialog(true)
                } else if (showActivity == true) {
                    showActivityDialog(true)
                }
            }
            dialog.show()
        }
    }

    fun showUpdateDialog(show: Boolean, info: UpdateInfo? = null) {
        showUpdate = show
        if (info != null) {
            updateInfo = info
        }
        // Example: showPrivate=false, showRedPacket=null, showUpdate=true shows nothing until the
        // red packet prompt is reported false.
        if (showPrivate == false && showRedPacket == false && showUpdate == true) {
            AppUpdateController.instance.setCancelAction {
                showUpdate = false
                if (showActivity == true) {
                    showActivityDialog(true)
                }
            }
            AppUpdateController.instance.showDialog(contextRef.get()!!, updateInfo)
        }
    }

    fun showActivityDialog(show: Boolean, action: (() -> Unit)? = null) {
        showActivity = show
        if (action != null) {
            activityAction = action
        }
        // No dialog here: the stored action is run, and nothing happens if none was ever given.
        if (showPrivate == false && showRedPacket == false && showUpdate == false && showActivity == true) {
            activityAction?.invoke()
        }
    }
}
