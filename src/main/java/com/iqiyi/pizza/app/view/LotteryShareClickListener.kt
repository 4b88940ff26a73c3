/*
 * On click, fetches share info in a coroutine and opens the share dialog for a mini-app lottery
 * page. The dialog is dismissed only when share info comes back non-null. The page path carries
 * the share id, the user's nickname and the encrypted phone, and the share type depends on the
 * build channel.
 */
package com.iqiyi.pizza.app.view

import android.net.Uri
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.view.View
import com.iqiyi.pizza.R
import com.iqiyi.pizza.data.local.ChannelProperties
import com.iqiyi.pizza.repository.PizzaRepo
import com.iqiyi.pizza.util.launchOnMain
import com.velreren.share.ShareModule
import org.velreren.share.bean.ShareParams

class LotteryShareClickListener(private val provider: DialogFactory, private val dialog: AlertDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        // fetchShareInfo runs inside launchOnMain. A null result leaves the dialog open and shows
        // nothing.
        launchOnMain {
            val shareInfo = provider.fetchShareInfo()
            if (shareInfo != null) {
                dialog.dismiss()
                val bundle = Bundle()
                // A missing profile or nickname is sent as an empty string.
                val nickname = PizzaRepo.instance.getUserProfile()?.nickname ?: ""
                // shareId goes into the path as it is; nickname and encryptPhone are
                // percent-encoded.
                bundle.putString("mini_app_path", "pages/lottery/lottery?shareId=${shareInfo.shareId}" +
                        "&nickname=${Uri.encode(nickname)}&phone=${Uri.encode(shareInfo.encryptPhone)}")
                bundle.putString("mini_app_username", "YOUR_MINI_APP_USERNAME")
                // The share type is 0 when ChannelProperties.isOnlinePackage is true, otherwise 2.
                bundle.putInt("mini_app_share_type", if (ChannelProperties.isOnlinePackage) 0 else 2)
                val params = ShareParams.Builder()
                        .title(provider.context.getString(R.string.lottery_share_title))
                        .imgUrl("https://static.example/static/wechat/applet/Img_Lottery_WechatLink.png")
                        .url("http://share.example/")
                        .shareType("webpage")
                        .platfrom("wechat")
                        .miniAppBundle(bundle)
                        .build()
                ShareModule.showDialog(provider.context, params)
            }
        }
    }
}
