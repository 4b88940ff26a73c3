/*
 * Chrome client that drives the WebView activity's progress bar and title and handles page
 * file-upload requests. onShowFileChooser either asks for storage permission, handing
 * FileChooserPermissionAction and StorageRationaleAction to the activity, or goes straight to
 * openFileChooser. openFileChooser parks the page's callback in the activity's filePathCallback
 * and starts a system chooser, so the activity holds that callback until its result arrives.
 */
package com.iqiyi.pizza.web

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.webkit.URLUtil
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ProgressBar
import android.widget.TextView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.util.setVisibleOrGone

class PizzaChromeClient(internal val activity: WebViewActivity) : WebChromeClient() {

    fun openFileChooser(callback: ValueCallback<Array<Uri>>?,
                        params: WebChromeClient.FileChooserParams?) {
        activity.apply {
            // Make sure there is no existing message
            filePathCallback?.onReceiveValue(null)
            filePathCallback = callback

            // Create file chooser intent
            val i = Intent(Intent.ACTION_GET_CONTENT)
            i.addCategory(Intent.CATEGORY_OPENABLE)
            // Any type is allowed unless the page's first accept type is a MIME type.
            i.type = "*/*"
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && params != null) {
                val firstType = params.acceptTypes?.firstOrNull()
                if (firstType != null && firstType.contains('/')) {
                    i.type = firstType
                }
            }


            // Create the chooser intent
            val chooserIntent = Intent.createChooser(i, "File Chooser")

            // On select file call onActivityResult method of activity
            startActivityForResult(chooserIntent, fileChooserRequestCode)
        }
    }

    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        activity.findViewById<ProgressBar>(R.id.pb_loading).progress = newProgress
        // Hides the bar once progress reaches 100; PizzaWebViewClient.onPageStarted shows it again
        // for the next page.
        if (newProgress >= 100) {
            activity.findViewById<ProgressBar>(R.id.pb_loading).setVisibleOrGone(false)
        }
    }

    public override fun onReceivedTitle(view: WebView?, title: String?) {
        val dateTitle = activity.pageTitle
        // A non-empty pageTitle on the activity always wins, and page titles that are network URLs
        // are never shown.
        if ((dateTitle == null || dateTitle.isEmpty()) && !URLUtil.isNetworkUrl(title)) {
            activity.findViewById<TextView>(R.id.tv_h5_title).text = title
        }
    }

    override fun onShowFileChooser(view: WebView?, filePathCallback: ValueCallback<Array<Uri>>?, fileChooserParams: WebChromeClient.FileChooserParams?): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val rationale = activity.getString(R.string.permission_rationale_write_external_storage)
            activity.requestPermission(
               Manifest.permission.WRITE_EXTERNAL_STORAGE,
               rationale,
               FileChooserPermissionAction(this, filePathCallback, fileChooserParams),
               StorageRationaleAction(this, rationale)
            )
        } else {
            openFileChooser(filePathCallback, fileChooserParams)
        }
        // Returning true tells WebView the app takes over the callback, which must later receive a
        // value or null.
        return true
    }
}
