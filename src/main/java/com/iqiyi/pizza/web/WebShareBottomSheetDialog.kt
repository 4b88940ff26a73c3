/*
 * Shows a bottom sheet with two share rows and a cancel button, and passes the tapped row's
 * platform string and the page's data to ShareModule. The caller must set webShareHelper; its data
 * is fetched at tap time. Each tap dismisses the sheet first and shares only when valid data
 * exists. onCreate makes the window transparent and undimmed, and sizes it to the real screen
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
import com.iqiyi.pizza.ext.color
import com.iqiyi.pizza.util.getStatusBarHeight
import com.iqiyi.pizza.utils.debug
import com.velreren.share.ShareModule
import org.velreren.share.bean.ShareParams

class WebShareBottomSheetDialog(context: Context) : BottomSheetDialog(context) {
    /**
     * Null means taps only dismiss.
     */
    var webShareHelper: WebShareHelper? = null

    interface WebShareHelper {
        fun getShareData(): ShareData
    }

    init {
        setContentView(R.layout.dialog_web_share)
        // The !! assumes dialog_web_share has these ids; a missing id throws in the constructor.
        findViewById<Button>(R.id.btn_cancel)!!.setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_share_to_pyq)!!.setOnClickListener {
            dismiss()
            val shareData = webShareHelper?.getShareData()
            // Comparing to true skips a null helper, null data and an empty url alike.
            if (shareData?.isValid == true) {
                shareTo("wechat_pyq", shareData)
            }
        }
        findViewById<TextView>(R.id.tv_share_to_friend)!!.setOnClickListener {
            dismiss()
            val shareData = webShareHelper?.getShareData()
            if (shareData?.isValid == true) {
                shareTo("wechat", shareData)
            }
        }
    }

    private fun shareTo(platform: String, data: ShareData) {
        val shareParams = ShareParams.Builder()
                .title(data.title)
                .description(data.desc)
                .imgUrl(data.coverUrl)
                .url(data.url)
                .shareType("webpage")
                .platfrom(platform)
                .build()
        ShareModule.showDialog(context, shareParams)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.let {
            it.decorView.setBackgroundColor(Color.TRANSPARENT)
            // Clearing this container's background too keeps a default sheet background from
            // showing.
            val view = it.findViewById<View>(R.id.design_bottom_sheet)
            if (view != null) {
                view.setBackgroundColor(context.color(R.color.transparent))
            }
            it.setDimAmount(0f) // 边上的阴影

            val realSize = Point()
            // getRealSize includes system bar areas, so realSize.y is the full display height.
            it.windowManager.defaultDisplay.getRealSize(realSize)

            val statusBarHeight = getStatusBarHeight(AppContext)
            debug(WebShareBottomSheetDialog::class.java, "onCreate, statusBarHeight: $statusBarHeight")

            // Fill the screen below the status bar
            val width = ViewGroup.LayoutParams.MATCH_PARENT
            // Example: a 2340 px display with a 96 px status bar gives a 2244 px window.
            val height = realSize.y-statusBarHeight
            it.setLayout(width, height)
            it.setGravity(Gravity.BOTTOM)
        }
    }
}
