/*
 * Link action for the user agreement: invoking it opens a web view from the dialog activity with
 * the agreement title and a text zoom of 80.
 */
package com.iqiyi.pizza.permission

import com.iqiyi.pizza.R
import com.iqiyi.pizza.util.ActivityNavigator

class UserAgreementClickAction internal constructor(
        private val activity: PrivacyDialogActivity
) : () -> Unit {
    
    override fun invoke() {
        ActivityNavigator.openWebView(activity,
                activity.getString(R.string.privacy_webview_title_agreement),
                "https://www.videoapp.example/common/loginProtocol.html",
                textZoom = 80)
    }
}
