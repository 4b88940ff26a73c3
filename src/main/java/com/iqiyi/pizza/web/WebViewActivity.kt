/*
 * Hosts a WebView page described by intent extras. onCreate reads the URL, params, method, text
 * zoom and title. It finishes at once on a blank URL, and otherwise configures the WebView,
 * installs the chrome and page clients, starts the redirect manager and loads the page by GET or
 * POST. A load-state observer drives the progress dialog through the companion helpers, and a
 * file-chooser result returns through onActivityResult to the page's pending callback. Page
 * scripts call JsBridge, whose share and savePicture calls move to the main dispatcher before
 * touching UI or the controller.
 */
package com.iqiyi.pizza.web

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.support.v7.app.AlertDialog
import android.text.TextUtils
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.webkit.WebSettings
import com.android.share.redirect.RedirectManager
import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.base.BaseSwipeBackActivity
import com.iqiyi.pizza.app.view.DialogFactory
import com.iqiyi.pizza.util.AndroidUtils
import com.iqiyi.pizza.util.launchWithContext
import com.iqiyi.pizza.util.mainDispatcher
import com.iqiyi.pizza.util2.MediaFileUtils
import com.iqiyi.pizza.util2.StatusBarHelper
import com.iqiyi.pizza.util2.runSafe
import kotlinx.android.synthetic.main.activity_h5.*
import org.json.JSONObject
import java.io.File

class WebViewActivity : BaseSwipeBackActivity<WebViewModel>() {

    companion object {
        const val EXTRA_URL = "com.iqiyi.pizza.extra.WEB_URL"
        const val EXTRA_PARAMS = "com.iqiyi.pizza.extra.WEB_PARAMS"
        /**
         * Read with a default of 1; only the value 2 makes onCreate POST, and any other value
         * loads with loadUrl.
         */
        const val EXTRA_METHOD = "com.iqiyi.pizza.extra.WEB_METHOD"
        const val EXTRA_WEB_TITLE = "com.iqiyi.pizza.extra.WEB_TITLE"
        /**
         * Params: Int
         */
        const val EXTRA_WEB_SETTINGS_TEXTZOOM = "com.iqiyi.pizza.extra.WEB_SETTINGS_TEXTZOOM"

        // The load-state observer shows and hides the save dialog through these.
        fun showLoadingOf(activity: WebViewActivity) = activity.showLoading()

        fun hideLoadingOf(activity: WebViewActivity) = activity.hideLoading()
    }

    override fun getViewModelClass(): Class<WebViewModel> = WebViewModel::class.java
    private val viewController: WebViewController by lazy(WebViewModelProvider(this))
    internal val controller: WebViewController get() = viewController
    /**
     * Created on first access. On a blank URL, finish runs before init, so destroy is the first
     * call to reach the manager.
     */
    private val manager: RedirectManager by lazy(RedirectManagerProvider(this))
    /**
     * The page's pending file-input callback; onActivityResult answers it once and then clears it.
     */
    internal var filePathCallback: ValueCallback<Array<Uri>>? = null
    /**
     * onActivityResult handles only results that carry this code; any other code falls through
     * untouched.
     */
    internal val fileChooserRequestCode = 321
    internal var pageTitle: String? = null
    // The page that last started loading; the bridge reads it on its own thread.
    @Volatile
    internal var pageUrl: String? = null
    /**
     * Null until the first showLoading creates it; later calls show the same dialog again.
     */
    private var loadingDialog: AlertDialog? = null

    override fun finish() {
        super.finish()
        manager.destroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            fileChooserRequestCode -> {
                // Without a pending callback there is nothing to answer, so the result is dropped.
                if (filePathCallback == null) {
                    return
                }
                var result: Uri? = null
                // A URI is taken only when data is present and the result is OK; a cancel or an
                // empty intent leaves result null.
                if (data != null) {
                    if (resultCode == Activity.RESULT_OK) {
                        result = data.data
                    }
                }
                if (result != null) {
                    // The content URI is resolved to a file path and re-wrapped as a file URI. An
                    // unresolved path answers null. Each branch clears the callback after
                    // answering, so the next chooser starts fresh.
                    val path = MediaFileUtils.getPathFromUri(this, result)
                    if (!TextUtils.isEmpty(path)) {
                        val pathUri = Uri.fromFile(File(path))
                        filePathCallback?.onReceiveValue(arrayOf(pathUri))
                        filePathCallback = null
                    } else {
                        filePathCallback?.onReceiveValue(null)
                        filePathCallback = null
                    }
                    return
                }
                filePathCallback?.onReceiveValue(null)
                filePathCallback = null
            }
            else -> {
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarHelper.instance.setStatusBarMode(this, true, true)
        val url = intent.getStringExtra(EXTRA_URL)
        val params = intent.getStringExtra(EXTRA_PARAMS) ?: ""
        val method = intent.getIntExtra(EXTRA_METHOD, 1)
        val textZoom = intent.getIntExtra(EXTRA_WEB_SETTINGS_TEXTZOOM, 100)
        pageTitle = intent.getStringExtra(EXTRA_WEB_TITLE)

        // A missing or blank URL closes the activity before any layout or WebView setup.
        if (url == null || url.isBlank()) {
            finish()
            return
        }
        setContentView(R.layout.activity_h5)
        AndroidUtils.applyStatusBarMargin(this, tool_bar)

        tv_h5_title.text = pageTitle
        tool_bar.setNavigationOnClickListener(BackButtonClickListener(this))

        // Appends a suffix to the existing user agent string instead of replacing it.
        web_view.settings.userAgentString += "/Pizza/Android"
        web_view.settings.domStorageEnabled = true
        web_view.settings.javaScriptEnabled = true
        web_view.settings.setAppCacheEnabled(true)
        web_view.settings.displayZoomControls = false
        // mixedContentMode exists only from Lollipop on, so older devices keep their default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            web_view.settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        }
        web_view.settings.setGeolocationEnabled(true)
        web_view.settings.javaScriptCanOpenWindowsAutomatically = true
        web_view.settings.useWideViewPort = false

        web_view.settings.textZoom = textZoom
        web_view.webChromeClient = PizzaChromeClient(this)
        web_view.webViewClient = PizzaWebViewClient(this)
        manager.init()
        // Exposes JsBridge to page scripts as a global object under this name. It is added before
        // any load, so the first page already sees it.
        web_view.addJavascriptInterface(JsBridge(), "pizza")

        // Method 2 posts the params as the request body; otherwise they are appended as a query
        if (method == 2) {
            // toByteArray encodes the params as UTF-8 for the request body.
            web_view.postUrl(url, params.toByteArray())
        } else {
            if (params.isEmpty()) {
                web_view.loadUrl(url)
            } else {
                // For example, params x=1 are loaded as the URL followed by ?x=1.
                web_view.loadUrl("$url?$params")
            }
        }
        observeViewModel()
        setSwipeBackEdge(true)
    }

    override fun onDestroy() {
        // Teardown runs before super.onDestroy, while the activity's views still exist.
        runSafe {
            web_view.loadUrl("about:blank")
            web_view.destroy()
            fl_web_view_container.removeView(web_view)
        }
        super.onDestroy()
    }

    /**
     * Cleared on the first onResume, so the blank dialog appears once per activity instance.
     */
    private var firstResume4 = true

    override fun onResume() {

        super.onResume()
        if (firstResume4) {
            // First resume only: show a blank dialog and hand it to a runnable posted 500 ms later
            val dialog = DialogFactory(this).createBlankDialog()
            Handler().postDelayed(DialogDismissRunnable(dialog), 500)
            firstResume4 = false
        }
    }

    private fun observeViewModel() {
        viewController.loadState.observe(this, LoadStateObserver<Unit>(this))
    }

    private fun showLoading() {
        // Both dialog helpers do nothing once the activity is finishing or destroyed, because a
        // dialog can't be shown on a window that is going away.
        if (isFinishing || isDestroyed) {
            return
        }
        if (loadingDialog == null) {
            loadingDialog = DialogFactory(this).createProgressDialog()
        } else {
            loadingDialog?.show()
        }
    }

    private fun hideLoading() {
        if (isFinishing || isDestroyed) {
            return
        }
        loadingDialog?.dismiss()
    }

    private fun showShareDialog(params: String) {
        if (params.isEmpty()) {
            return
        }
        runSafe {
            // The params are a JSON object; title, desc, url and cover_url each default to an
            // empty string when absent, and the whole parse runs inside runSafe.
            val json = JSONObject(params)
            val title = json.optString("title", "")
            val desc = json.optString("desc", "")
            val url = json.optString("url", "")
            val coverUrl = json.optString("cover_url", "")
            val shareInfo = ShareInfo(title, desc, url, coverUrl)
            val shareDialog = ShareDialog(this)
            shareDialog.setShareInfo(ActivityHolder(shareInfo))
            shareDialog.show()
        }
    }

    /**
     * JavascriptInterface methods are invoked on a WebView background thread, not the main thread.
     * That is why share and savePicture launch on mainDispatcher.
     */
    inner class JsBridge {
        @JavascriptInterface
        fun getAuthcookie(): String {
            // Only the app's own https pages (hosts under .example) get the login cookie.
            val page = Uri.parse(pageUrl ?: "")
            // A null pageUrl parses to a Uri with no scheme, so it also gets the empty string.
            if (page.scheme != "https" || page.host?.endsWith(".example") != true) {
                return ""
            }
            return viewController.readLoginCookie()
        }

        @JavascriptInterface
        fun getVersion(): String {
            // A fixed string, not read from the package info.
            return "2.7.1"
        }

        @JavascriptInterface
        fun share(params: String) {
            launchWithContext(mainDispatcher()) {
                showShareDialog(params)
            }
        }

        @JavascriptInterface
        fun savePicture(img64Str: String) {
            launchWithContext(mainDispatcher()) {
                // The base64 string goes unchanged to the controller; this only moves the call
                // onto the main dispatcher.
                viewController.saveBase64Img(img64Str)
            }
        }
    }
}
