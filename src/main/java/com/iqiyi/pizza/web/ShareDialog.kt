/*
 * A bottom-sheet share dialog with a cancel button and two share rows. Each share row first
 * dismisses the dialog, then asks the provider for a ShareInfo at click time. It shares only when
 * that ShareInfo has a non-empty url, building webpage ShareParams and handing them to
 * ShareModule.showDialog. Until setShareInfo supplies a provider, the share rows only dismiss.
 * onCreate makes the sheet transparent and undimmed, and sizes it to full width and to the screen
 * height minus the status bar.
 */
package com.iqiyi.pizza.web

import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.os.Bundle
import android.support.design.widget.BottomSheetDialog
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.util.AndroidUtils
import com.iqiyi.pizza.util2.Logger2
import com.velreren.share.ShareModule
import org.velreren.share.bean.ShareParams

class ShareDialog(context: Context): BottomSheetDialog(context) {

    /**
     * The provider is queried on each click, not when it is set.
     */
    interface ShareInfoProvider {
        fun getShareInfo(): ShareInfo
    }

    private var shareInfo: ShareInfoProvider? = null

    init {
        // customize the layout of the dialog
        setContentView(R.layout.dialog_web_share)
        // The !! throws at construction if dialog_web_share lacks this id.
        findViewById<Button>(R.id.btn_cancel)!!.setOnClickListener { this@ShareDialog.dismiss() }
        findViewById<TextView>(R.id.tv_share_to_pyq)!!.setOnClickListener {
            this@ShareDialog.dismiss()
            // share to wechat pyq
            // get the ShareInfo object from the provider
            shareInfo?.getShareInfo()?.let {
                if (it.hasUrl()) {
                    shareVia("wechat_pyq", it)
                }
            }
        }
        findViewById<TextView>(R.id.tv_share_to_friend)!!.setOnClickListener {
            this@ShareDialog.dismiss()
            // share to wechat friend
            // get the ShareInfo object from the provider
            shareInfo?.getShareInfo()?.let {
                if (it.hasUrl()) {
                    shareVia("wechat", it)
                }
            }
        }
    }

    fun getShareInfo(): ShareInfoProvider? = shareInfo

    fun setShareInfo(shareInfo: ShareInfoProvider?) {
        this.shareInfo = shareInfo
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // set the background color as transparent and remove the dim
        window?.apply {
            decorView.setBackgroundColor(Color.TRANSPARENT)
            // design_bottom_sheet is the support library's sheet container. Clearing its
            // background leaves only the layout's own background visible.
            findViewById<View>(R.id.design_bottom_sheet)?.apply {
                setBackgroundColor(AndroidUtils.getColor(this@ShareDialog.context, R.color.transparent))
            }
            setDimAmount(0.0f)
        }

        window?.let { window ->
            val point = Point()
            // getRealSize gives the full physical display height. For example, with a height of
            // 1920 and a status bar of 60, the window height is 1860.
            window.windowManager.defaultDisplay.getRealSize(point)
            val statusBarHeight = AndroidUtils.getStatusBarHeight(AppContext.sharedInstance)
            Logger2.debug(ShareDialog::class.java, "onCreate, statusBarHeight: $statusBarHeight")
            // fill the width, and set the height as the real height of the screen
            // minus the status bar
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, point.y - statusBarHeight)
            window.setGravity(Gravity.BOTTOM)
        }
    }

    private fun shareVia(shareTo: String, shareInfo: ShareInfo) {
        val shareParams = ShareParams.Builder()
            .title(shareInfo.title)
            .description(shareInfo.desc)
            .imgUrl(shareInfo.coverUrl)
            .url(shareInfo.url)
            .shareType("webpage")
            .platfrom(shareTo)
            .build()
        // This uses the dialog's context, which is still valid after dismiss.
        ShareModule.showDialog(context, shareParams)
    }

}
