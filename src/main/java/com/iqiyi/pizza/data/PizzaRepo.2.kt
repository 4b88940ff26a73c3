package com.iqiyi.pizza.data

import android.app.Activity
import android.content.Intent
import android.support.v4.content.LocalBroadcastManager
import com.iqiyi.passportsdk.register.RequestCallback
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.remote.PizzaResponse
import com.iqiyi.pizza.log.lInfo
import com.iqiyi.pizza.main.MainActivity
import com.iqiyi.pizza.utils.debug
import com.iqiyi.pizza.utils.getElapsed
import com.iqiyi.pizza.utils.publishFailure
import com.iqiyi.pizza.utils.publishSuccess
import kotlinx.coroutines.delay

object PizzaRepo {

    /**
     * Runs the five home fetches only when the state is neither 1 nor 2, so the data is fetched at
     * most once per completed preload.
     */
    class HomeDataPreloader {

        suspend fun preload() {
            // 1: preloading, 2: finished
            if (homeDataReadyState.get() != 1
                    && homeDataReadyState.get() != 2) {

                // Set to 1 before the first fetch so that a call made while the fetches run
                // returns at once.
                homeDataReadyState.set(1)

                // 1. 先拉取焦点图。
                val focusRsp = FeedRepo.getAlbumFocusImages(true)
                if (focusRsp != null) {
                    debug(PizzaRepo::class.java, "preload album focus images return $focusRsp")
                }

                // 2. 拉取   一级tab栏目 数据。
                val tabRsp = FeedRepo.getAlbumCategories(true)
                if (tabRsp != null) {
                    debug(PizzaRepo::class.java, "preload album categories return $tabRsp")
                }

                // 3. 拉取 二级tab卡片。
                val cateRsp = FeedRepo.getAlbumCards(true, null)
                if (cateRsp != null) {
                    debug(PizzaRepo::class.java, "preload album cards return $cateRsp")
                }

                // 4. 拉取 推荐 Feed 数据。
                val feedsRsp = FeedRepo.getRecommendFeeds(true)
                if (feedsRsp != null) {
                    debug(PizzaRepo::class.java, "preload feeds return $feedsRsp")
                }

                // 5. 拉取 推荐影集 数据。
                val spaceRsp = FeedRepo.getRecommendedAlbums(true)
                if (spaceRsp != null) {
                    debug(PizzaRepo::class.java, "preload albums return $spaceRsp")
                }

                // Set to 2 after all five fetches return, even when some responses are null; null
                // only skips the debug log.
                homeDataReadyState.set(2)
                // The state is set to finished before this broadcast, so receivers that read it
                // see 2.
                LocalBroadcastManager.getInstance(AppContext).sendBroadcast(Intent("com.iqiyi.pizza.action.HOME_DATA_READY"))
            }
        }
    }

    /**
     * The duration is getElapsed() minus startElapsed; for example, a start of 1000 and a current
     * value of 1500 report 500.
     */
    class PublishFeedPingback(private val response: PizzaResponse, private val feed: Feed, private val startElapsed: Long) {

        suspend fun publish() {
            if (response.isSuccessful) {
                StatisticsRepo.publishSuccess(feed, getElapsed() - startElapsed)
            } else {
                StatisticsRepo.publishFailure(feed, 3, response.code, response.msg, getElapsed() - startElapsed)
            }
        }
    }

    class LoginThenCallback(private val activity: Activity, private val callback: (() -> Unit)?) : () -> Unit {

        override fun invoke() {
            loginThenCallback()
        }

        private fun loginThenCallback() {
            // The login screen is only started here, and the callback runs right away without
            // waiting for its result.
            jump2LoginForResult(activity)
            callback?.invoke()
        }
    }

    class StartMainActivity(private val activity: Activity) : () -> Unit {

        override fun invoke() {
            startMain()
        }

        private fun startMain() {
            val intent = Intent(activity, MainActivity::class.java)
            if (activity !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            activity.startActivity(intent)
        }
    }

    /**
     * Polls every 50 ms and stops only when the status belongs to another request or leaves 0.
     */
    class WaitForLinkParams(private val requestId: String) {

        suspend fun waitForLinkParams(): Boolean {
            var waited = false
            // 0: request still pending
            while (linkParamsRequestStatus.first == requestId && linkParamsRequestStatus.second == 0) {
                waited = true
                delay(50)
            }
            // Returns true if it polled at least once, and false when the request was not pending
            // on entry.
            return waited
        }
    }

    /**
     * Logs each renew outcome and forwards it to the wrapped callback.
     */
    class RenewAuthcookieCallback(private val callback: RequestCallback) : RequestCallback {

        override fun onSuccess() {
            lInfo("PizzaRepo", "renewAuthcookie onSuccess")
            callback.onSuccess()
        }

        override fun onFailed(code: String, failMsg: String) {
            lInfo("PizzaRepo", "renewAuthcookie onFailed: $code")
            // 跳过续期时视为成功
            if (code == CODE_PASSPORT_RENEW_AUTHCOOKIE_SKIP) {
                callback.onSuccess()
            } else {
                callback.onFailed(code, failMsg)
            }
        }

        override fun onNetworkError() {
            lInfo("PizzaRepo", "renewAuthcookie onNetworkError")
            callback.onNetworkError()
        }
    }

}
