/*
 * Receives push notification clicks from the push SDK, routes the app to the linked target, and
 * reports the click for statistics and, for logged-in users, to the server. init must run first:
 * it sets up the push manager and registers this object as its callback, after which onPush is the
 * entry point. onPush runs on the main coroutine and calls redirectToTarget, which records the
 * start feed id, submits a push statistic and hands a link to AppLinkActivity.
 */
package com.iqiyi.pizza.pushclick

import android.app.Activity
import android.content.Context
import com.google.gson.Gson
import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.app.event.BareTaggedItem
import com.iqiyi.pizza.arch.events.EventBusHelper
import com.iqiyi.pizza.data.local.db.entities.PushStatistic
import com.iqiyi.pizza.link.AppLinkActivity
import com.iqiyi.pizza.login.adapter.PassportDataHelper
import com.iqiyi.pizza.message.push.ExInfo
import com.iqiyi.pizza.message.push.ExtendParams
import com.iqiyi.pizza.message.push.PushCallback
import com.iqiyi.pizza.message.push.PushManager2
import com.iqiyi.pizza.repository.PizzaApi
import com.iqiyi.pizza.repository.StatisticsRepo
import com.iqiyi.pizza.util.PermissionNavigator
import com.iqiyi.pizza.util.launchOnMain
import com.iqiyi.pizza.util.launchWithContext
import com.iqiyi.pizza.util2.DeviceInfoHelper
import com.iqiyi.pizza.util2.Logger2
import com.iqiyi.pizza.util2.RomDetector

/**
 * Handler and registry of push callback.
 */
object PushClickHandler : PushCallback {

    fun init(context: Context) {
        // Sets this object as the callback, so notification clicks arrive in onPush.
        PushManager2.init3(context, "2.7.1", DeviceInfoHelper.getQiyiId(),
                R.mipmap.ic_launcher)
        PushManager2.setCallback(this)
    }

    fun registerAppChannel() {
        PushManager2.initBsms(AppContext.sharedInstance, DeviceInfoHelper.getQiyiId(),
                "姜饼短视频")
    }

    /**
     * Only on devices that RomDetector reports as Oppo, this shows the push permission dialog each
     * time it is called.
     */
    fun onActivityLaunch(activity: Activity) {
        if (RomDetector.isOppo()) {
            PermissionNavigator.showPushPermissionDialog(activity)
        }
    }

    override fun onPush(pushId: Long?, exInfo: ExInfo, exJson: String) {
        launchOnMain {
            redirectToTarget(exInfo, exJson)
            // The redirect happens even without a push id; only the server feedback needs one.
            if (pushId == null) {
                return@launchOnMain
            }
            // Report the click only for logged-in users
            if (PassportDataHelper.isPassportLoggedIn()) {
                val response = PizzaApi.sendClickPushFeedback(pushId)
                if (response.isSuccessful && response.data == true) {
                    EventBusHelper.post(BareTaggedItem())
                }
            }
        }
    }

    private fun redirectToTarget(info: ExInfo, s: String) {
        // Missing biz params fall back to subtype 0 and id -1.
        val bizSubType = info.bizParams?.bizSubId ?: 0
        val bizId = info.bizParams?.bizParams?.toLong() ?: -1L
        var id = bizId.toString()
        val extendParams = info.parseExtendParams()
        StatisticsRepo.setStartFeedId((extendParams?.pushType ?: 0).toString())
        pingbackPushClickEvent(bizSubType, extendParams, s)
        // For subtype 1 the link target is the URL from the extend params instead of the numeric
        // id.
        if (bizSubType.toString() == "1") {
            id = extendParams?.url ?: ""
        }
        AppLinkActivity.pushLink(bizSubType, id)
        val puType = StatisticsRepo.getStartFeedId().toString()
        Logger2.debug(PushClickHandler::class.java, "toRedirect, type: $bizSubType, id: $id, puType: $puType")
    }

    private fun pingbackPushClickEvent(type: Int, info: ExtendParams?, s: String) = launchWithContext {
        val pushId = info?.pushId ?: ""
        val statistic = PushStatistic(contentType = type.toString(), pushId = pushId)
        StatisticsRepo.submitPushStatistic(statistic)
    }

    /**
     * Any parse failure, including malformed JSON, yields null, so callers fall back to their
     * defaults.
     */
    private fun ExInfo.parseExtendParams(): ExtendParams? = try {
        bizParams?.bizExtendParams?.let { Gson().fromJson(it, ExtendParams::class.java) }
    } catch (e: Throwable) {
        null
    }
}
