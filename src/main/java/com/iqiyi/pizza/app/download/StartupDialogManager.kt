/*
 * Orders the startup dialogs: privacy first, then the login bonus, then the update prompt, then a
 * final privacy-accepted callback. Each call records its stage's flag and acts only when every
 * earlier stage's flag is false. Dismissing a dialog clears its flag and calls the next stage.
 * Flags start null, meaning "not reported yet", so the chain waits at that stage until its caller
 * arrives. attachContext must be called first, since every dialog uses contextRef.get()!!.
 */
package com.iqiyi.pizza.app.download

import android.app.Dialog
import android.content.Context
import com.iqiyi.pizza.data.model.UpdateInfo
import com.iqiyi.pizza.main.AppUpdateController
import com.iqiyi.pizza.permission.PrivacyDialogActivity
import com.iqiyi.pizza.signin.view.BonusDialog
import java.lang.ref.WeakReference

/**
 * 启动类弹窗的顺序管理。
 */
object StartupDialogManager {

    /**
     * 是否显示签到弹窗。
     */
    private var loginPending: Boolean? = null

    /**
     * 是否显示版本更新弹窗。
     */
    private var updatePending: Boolean? = null

    /**
     * A later call with a null message keeps this value.
     */
    private var dialogMessage: String? = null

    /**
     * 弹窗队列结束后是否执行回调。
     */
    private var privacyPending: Boolean? = null

    private var onPrivacyAccepted: (() -> Unit)? = null

    /**
     * Weak so the manager does not keep the activity alive; once the context is collected, the !!
     * calls throw.
     */
    private var contextRef: WeakReference<Context> = WeakReference(null)

    private var updateInfo: UpdateInfo? = null

    private var dialogShowing: Boolean? = null

    private var onDialogShown: ((Dialog) -> Unit)? = null

    fun attachContext(context: Context) {
        contextRef = WeakReference(context)
    }

    fun showPrivacyDialog(isNew: Boolean, message: String? = null) {
        // With isNew false the privacy dialog is skipped and the login stage runs at once, if its
        // flag is already known.
        dialogShowing = isNew
        PrivacyDialogActivity.setDismissCallback {
            dialogShowing = false
            loginPending?.run {
                showLoginDialog(this, message)
            }
        }
        if (dialogShowing == true) {
            // dialogShowing stays true until the dismiss callback above clears it, blocking all
            // later stages.
            PrivacyDialogActivity.launch(contextRef.get()!!)
        } else {
            loginPending?.run {
                showLoginDialog(this, message)
            }
        }
    }

    fun showLoginDialog(isNew: Boolean, message: String? = null, onShown: ((Dialog) -> Unit)? = null) {
        loginPending = isNew
        message?.let {
            dialogMessage = it
        }
        onShown?.let {
            onDialogShown = it
        }

        // Example: showLoginDialog(true) before privacy reports leaves dialogShowing null, so
        // nothing shows. A later showPrivacyDialog(false) calls showLoginDialog(true, null), which
        // shows the dialog with the stored message.
        if (dialogShowing == false && loginPending == true) {
            BonusDialog(contextRef.get()!!, dialogMessage).also {
                // onDialogShown fires on the dialog's action, not when it appears.
                it.setOnActionListener { _ ->
                    onDialogShown?.invoke(it)
                }
                it.setOnDismissListener { _ ->
                    loginPending = false
                    // 检查版本更新
                    updatePending?.run {
                        showUpdateDialog(this)
                    }
                }
            }.show()
        } else if (dialogShowing == false && loginPending == false) {
            // Login not needed, so control passes straight to the update stage.
            updatePending?.run {
                showUpdateDialog(this)
            }
        }
    }

    fun showUpdateDialog(isNew: Boolean, beanInfo: UpdateInfo? = null) {
        updatePending = isNew
        beanInfo?.let {
            updateInfo = it
        }

        if (dialogShowing == false && loginPending == false && updatePending == true) {
            AppUpdateController.instance.show(contextRef.get()!!, updateInfo)
            AppUpdateController.instance.setDismissAction {
                updatePending = false
                // If privacyPending is false or null, the chain stops here.
                if (privacyPending == true) {
                    setPrivacyPending(true)
                }
            }
        } else if (dialogShowing == false && loginPending == false && updatePending == false) {
            // 消息队列结束，返回给启动流程
            privacyPending?.run {
                // Passes the stored flag back, which re-runs the final check with the stored
                // callback.
                setPrivacyPending(this)
            }
        }
    }

    fun setPrivacyPending(isNew: Boolean, onPrivacyAccepted: (() -> Unit)? = null) {
        privacyPending = isNew
        onPrivacyAccepted?.let {
            this.onPrivacyAccepted = it
        }

        // The callback is not cleared, so each call that meets this condition invokes it again.
        if (dialogShowing == false && loginPending == false && updatePending == false && privacyPending == true) {
            this.onPrivacyAccepted?.invoke()
        }
    }

}
