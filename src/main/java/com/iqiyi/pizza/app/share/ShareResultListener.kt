/*
 * Receives the share SDK's result callback and records a share through the adapter when it counts.
 * WeChat channels count whenever WeChat is installed, and other channels only on a "success"
 * result.
 */
package com.iqiyi.pizza.app.share

import com.iqiyi.pizza.util2.Logger2
import org.velreren.share.bean.ShareParams

internal class ShareResultListener(private val holder: ShareAdapter.ShareViewHolder,
                                   private val channel: String?,
                                   private val shareData: ShareData?) : ShareParams.IOnShareResultListener {
    override fun a(result: String?, message: String?) {
        when (channel) {
            "wechat", "wechat_pyq" -> {
                // WeChat channels ignore the result and message here; only installation matters.
                if (holder.adapter.isWeChatInstalled()) {
                    Logger2.debug(holder::class.java, "lwp share isWeChatInstall()")
                    shareData?.let { holder.adapter.trackShare(it) } // 只有在安装微信的情况下，才会打点
                }
            }
            else -> if (result == "success") {
                Logger2.debug(holder::class.java, "lwp share success")
                shareData?.let { holder.adapter.trackShare(it) }
            }
        }
    }
}
