/*
 * An activity shown as a centred update prompt. onCreate sizes its window to the screen width
 * minus a margin on each side and hands the exit and update buttons to listener classes that call
 * back into it. The update path opens the app's store details page. start launches the dialog from
 * the application-wide AppContext and adds the new-task flag, because that context is not an
 * Activity.
 */
package com.iqiyi.pizza.app

import android.app.Activity
import android.content.ContextWrapper
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.Gravity
import android.view.WindowManager
import android.widget.TextView
import com.android.iqiyi.sdk.common.toolbox.DisplayUtils
import com.iqiyi.pizza.R
import com.iqiyi.pizza.ViewIds

class AppUpdateDialog : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_app_update)
        setTitle("")

        val dialogWidth = DisplayUtils.getScreenWidth(applicationContext)
        val dialogHorizontalMargin =
            resources.getDimensionPixelSize(R.dimen.app_update_horizontal_margin)
        val window = window
        val wlp = window.attributes
        wlp.gravity = Gravity.CENTER
        // Example: a 1080 px screen with a 40 px margin dimension gives a window 1080 - 80 = 1000
        // px wide.
        wlp.width = dialogWidth - dialogHorizontalMargin * 2
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.attributes = wlp

        findViewById<TextView>(ViewIds.textView_exit).setOnClickListener(ExitClickListener(this))
        findViewById<TextView>(ViewIds.textView_update).setOnClickListener(UpdateClickListener(this))
    }

    internal fun openMarketDetails() {
        val pizzaPackage = "market://details?id=$packageName"
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(pizzaPackage)
        // The activity is started only if some installed app handles market URIs; otherwise the
        // tap does nothing.
        if (intent.resolveActivity(packageManager) != null) {
            try {
                startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    /**
     * Empty override: pressing back does not close the dialog.
     */
    override fun onBackPressed() {
    }

    companion object {

        fun start() {
            val appContext: ContextWrapper = AppContext
            val startIntent = Intent(appContext, AppUpdateDialog::class.java)
            startIntent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)
            if (appContext !is Activity) {
                startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            appContext.startActivity(startIntent)
        }
    }
}
