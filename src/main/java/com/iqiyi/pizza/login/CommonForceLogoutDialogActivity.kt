/*
 * Shows a blocking logout notice in its own activity: start() packs optional text into the intent,
 * and onCreate reads it over defaults taken from string resources. The single-button dialog's
 * action is LogoutToMainAction, which logs the passport account out and opens MainActivity. The
 * extra keys written in start() and read in onCreate must stay identical.
 */
package com.iqiyi.pizza.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.WindowManager

import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.app.view.DialogFactory

class CommonForceLogoutDialogActivity : AppCompatActivity() {

    companion object {

        /**
         * A null argument adds no extra, so that default stays; e.g. start(ctx, "Session ended")
         * shows that text with the default button label.
         */
        fun start(context: Context, content: String? = null, buttonText: String? = null) {
            val intent = Intent(context, CommonForceLogoutDialogActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            if (content != null)
                intent.putExtra("DialogContent", content)
            if (buttonText != null)
                intent.putExtra("DialogBtn", buttonText)

            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }

            context.startActivity(intent)
        }

    }

    /**
     * Both fields are read from resources when the activity is constructed, and onCreate may
     * overwrite them before the dialog is built.
     */
    private var content: String = AppContext.getString(R.string.invalid_authcookie)
    private var buttonText: String = AppContext.getString(R.string.invalid_authcookie_confirm)

    private fun showLogoutDialog() {
        DialogFactory(this).showSingleButtonDialog(content, buttonText, LogoutToMainAction(this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if(android.os.Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN)
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        setContentView(R.layout.activity_login_dialog)

        intent?.let {
            it.getStringExtra("DialogContent")?.let { content = it }
            it.getStringExtra("DialogBtn")?.let { buttonText = it }
        }

        showLogoutDialog()
    }

}
