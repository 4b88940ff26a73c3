package com.iqiyi.pizza.data

import android.os.Environment
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.data.datasource.FeedLocalDataSource
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.model.RecommendUser
import com.iqiyi.pizza.data.model.UserProfile
import com.iqiyi.pizza.data.remote.PizzaBaseCallback
import com.iqiyi.pizza.data.remote.PizzaResponse
import com.iqiyi.pizza.ext.UI
import com.iqiyi.pizza.ext.async
import com.iqiyi.pizza.ext.launch
import com.iqiyi.pizza.utils.FileDownloadCallback
import com.iqiyi.pizza.utils.FileUtils
import com.iqiyi.pizza.utils.NetworkUtils
import com.iqiyi.pizza.utils.runSafe
import java.io.File
import java.util.Date
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import retrofit2.Response

object FeedRepo {
    /**
     * 加载推荐关注用户
     * */
    fun loadRecommendUsers(callback: PizzaBaseCallback) = launch(Dispatchers.IO) {
        val response = async(coroutineContext) {
            fetchRecommendedUsers()
        }.await()

        if (response == null || !response.isSuccessful) {
            launch(UI) {
                // A null response, from any exception in the fetch, is reported with the code
                // string "null".
                callback.onError("${response?.code()}")
            }
            return@launch
        }

        val followees = mutableListOf<UserProfile>()
        // A missing body, data or user list still counts as success and delivers an empty list.
        response.body()?.data?.userList?.let {
            followees.addAll(it)
        }

        launch(UI) {
            callback.onSuccess(followees)
        }
    }

    private fun fetchRecommendedUsers(): Response<PizzaResponse<RecommendUser>>? {
        var response: Response<PizzaResponse<RecommendUser>>?
        try {
            val prefix = NetworkUtils.getNetType(AppContext)
            var bssid = NetworkUtils.getBSSID(AppContext)
            // A null BSSID is sent as an empty string.
            bssid = if (bssid == null) "" else bssid

            val suffix = getContextId()

            response = liveDataRequester
                    .getDynamicRecommendedFollowees(suffix, prefix, bssid).execute()
        } catch (e: Exception) {
            // Any exception becomes null so that the caller takes the error path.
            response = null
        }
        return response
    }

    /**
     * 等待结果后在 UI 线程回调
     * */
    infix fun <T> Deferred<T>.await(block: (T) -> Unit) = launch(UI) {
        // Waits for the value, then runs block on the UI thread.
        block(this@await.await())
    }

    /**
     * 加载原始 Feed 流
     * @param timestamp 时间戳
     * */
    fun loadRawFeeds(timestamp: Long) = async(Dispatchers.IO) {
        FeedLocalDataSource.getRawFeeds(timestamp)
    }

    /**
     * 下载视频到本地
     * */
    fun downloadFeedVideo(feed: Feed, callback: FileDownloadCallback) = launch(Dispatchers.IO) {
        try {
            val fileUrl = feed.watermarkUrl
            val time = videoNameFormat.format(Date())

            val externalFile = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DCIM)

            var path = externalFile.absolutePath + File.separator + "Camera"
            var dir = File(path)
            if (!dir.exists()) {
                dir.mkdirs()
            }

            val fullLocalPath = dir.absolutePath + File.separator + "$time.mp4"
            // The file name comes from the current time, so an existing file with the same name is
            // replaced.
            runSafe { File(fullLocalPath).delete() }

            val downloadResult = FileUtils.downloadFileToLocal(fileUrl, fullLocalPath, callback)
            // Only a download that returns true is added to the media store.
            if (downloadResult) FileUtils.insertVideoToMediaStore(AppContext, fullLocalPath)
        } catch (e: Exception) {
            launch(UI) {
                callback.onDownloadFailed()
            }
        }
    }

}
