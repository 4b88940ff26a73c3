package com.iqiyi.pizza.wxapi

import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import com.iqiyi.pizza.link.AppLinkActivity
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX

class WXEntryActivity : com.velreren.video.wxapi.WXEntryActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // a fixed orientation is not requested on Android 8.0
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            // On every version except Android 8.0 the screen is locked to portrait.
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    /**
     * Handles requests from WeChat; a show-message request is passed on to [goToShowMsg].
     */
    override fun onReq(req: BaseReq?) {
        // A null request ends up in the else branch. Get-message requests are deliberately
        // ignored.
        when (req?.type) {
            ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX -> {
            }
            ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX -> {
                // check if welfare push
                goToShowMsg(req as ShowMessageFromWX.Req)
            }
            else -> {
            }
        }
    }

    /**
     * Opens the welfare page for a welfare message, then closes this activity.
     */
    private fun goToShowMsg(request: ShowMessageFromWX.Req) {
        // check if welfare msg
        val scheme = request.message.messageExt
        // A missing or non-matching messageExt skips the welfare page.
        if (scheme == "welfare") {
            // welfare msg
            AppLinkActivity.openInner(this, "9", "0")
        }
        // The activity finishes for every show-message request, whether or not it is a welfare
        // one.
        finish()
    }

}
