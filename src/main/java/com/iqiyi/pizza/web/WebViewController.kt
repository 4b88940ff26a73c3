/*
 * Holds web-screen logic outside the activity. It reads the login token from WebView cookies,
 * starts background saving of base64 images that reports through loadState, and decides how each
 * navigated URL is handled.
 */
package com.iqiyi.pizza.web

import android.arch.lifecycle.MutableLiveData
import android.net.Uri
import android.webkit.CookieManager
import com.iqiyi.pizza.arch.viewcontroller.ViewController
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.login.passport.PassportUtils
import com.iqiyi.pizza.util2.tryOrNull
import java.text.SimpleDateFormat
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class WebViewController : ViewController() {

    // DateFormat
    internal val videoNameFormat: SimpleDateFormat by lazy(TimestampFormatFactory)

    /**
     * The save coroutines write loading and error states here.
     */
    val loadState = MutableLiveData<Resource<Unit>>()


    fun readLoginCookie(): String {
        // "P00001" is the key for login record.
        val P00001 = "P00001"
        val CookieManager = CookieManager.getInstance()
        val cookie = CookieManager.getCookie(".exampleapp.example")
        var userId: String? = null
        if (cookie != null) {
            // For example, "a=1; P00001=abc" splits and trims to "P00001=abc", and substring skips
            // the name plus '=' to give "abc"; the first match wins.
            val cookieItems = cookie.split(";").toTypedArray()
            for (item in cookieItems) {
                val trimmedItem = item.trim()
                if (trimmedItem.startsWith("$P00001=")) {
                    userId = trimmedItem.substring(P00001.length + 1)
                    break
                }
            }
        }

        // Falls back to the passport auth cookie when the cookie is absent or empty; returns "" if
        // both are missing.
        if(userId==null || userId.isEmpty()){
            userId = PassportUtils.getAuthcookie()
        }

        return userId ?: ""
    }

    /**
     * use coroutines to save base64 encoded img to local and update the load state(save failed/success)
     */
    fun saveBase64Img(img64Str: String) {
        if (img64Str.isEmpty()) return
        // Because the save runs in GlobalScope, it is not cancelled when the screen goes away.
        GlobalScope.launch(block = SaveBase64ImgContinuation(this, img64Str))
    }

    fun handleUrl(url: String?,
                  loadAction: () -> Unit,
                  redirectAction: () -> Unit,
                  appLinkAction: () -> Unit,
                  finishAction: () -> Unit) {
        if (url.isNullOrEmpty()) {
            return
        }



        if (url.startsWith("exampleapp://")) {
            // A missing or non-numeric finish gives 0; for example, finish=1 runs the redirect and
            // then finishes the activity, always in that order.
            val isFinish = tryOrNull { Uri.parse(url)?.getQueryParameter("finish")?.toInt() } ?: 0
            redirectAction()
            if (isFinish == 1) {
                finishAction()
            }
        } else if (url.startsWith("weixin:")) {
            appLinkAction()
        } else {
            loadAction()
        }
    }

    companion object

}
