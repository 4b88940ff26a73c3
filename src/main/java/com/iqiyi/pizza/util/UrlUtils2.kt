/*
 * URL and text helpers: size suffixes for image URLs that contain known markers, tracking query
 * parameters for share links, a plan-number parameter, and a colored span over the first match of
 * a search key. The top-level functions at the end give receiver and nullable forms of these, and
 * UrlUtils is an alias of this object.
 */
package com.iqiyi.pizza.util

import android.support.v4.math.MathUtils
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.repository.PizzaManager
import com.iqiyi.pizza.util2.DeviceInfoHelper

object UrlUtils2 {

    /**
     * Computed once, when the object is first used: one dp in pixels, clamped into 2..3. Every
     * mode-1 size suffix is therefore scaled by 2 or 3.
     */
    private val cachedValue = MathUtils.clamp(1.dpToPxInt(), 2, 3)

    @JvmStatic
    fun getCachedValue() = cachedValue

    @JvmStatic
    fun appendSizeSuffix(url: String, width: Int, height: Int, mode: Int = 0): String {
        if (width <= 0 || height <= 0) {
            return url
        }

        // The URL must contain one of these markers, ignoring case. The matched marker itself is
        // not used any further.
        val pattern = listOf("imageback", "playback", "videostream", "iqiyipic").firstOrNull {
            url.contains(it, true)
        } ?: return url

        // At the end of the URL, this matches an optional png/jpg/jpeg/webp extension, optionally
        // preceded by an existing _W_H block of 2 to 4 digits each. An old size block is therefore
        // captured together with the extension. The whole group is optional, so a URL without such
        // an ending still matches empty at its end.
        val regex = "((_\\d{2,4}_\\d{2,4})?\\.(png|jpg|jpeg|webp))?$".toRegex(RegexOption.IGNORE_CASE)
        return url.replace(regex, SizeSuffixReplacer(mode, width, height))
    }

    /**
     * 分享链接所有参数
     */
    @JvmStatic
    fun buildShareUrl(url: String,
                      sharePlatform: String?,
                      fromPage: String?,
                      isSelf: Boolean?,
                      pageUrl: String?): String {
        var shareParams = ""

        // Unmapped platforms become null, and the string template below writes that out as the
        // text "null".
        val platform = when {
            sharePlatform == "wechat" -> "wechat_friend"
            sharePlatform == "wechat_pyq" -> "wechat_circle"
            sharePlatform == "sina" -> "weibo"
            sharePlatform == "qq" -> "qq_friend"
            sharePlatform == "qqzone" -> "qq_zone"
            sharePlatform == AppContext.getString(R.string.share_copy_link) -> "link"
            else -> null
        }

        val itemType = when {
            fromPage == "album_home" -> "4"
            fromPage == "play_home" -> "1"
            fromPage == "my_home" -> "5"
            fromPage == "tag_velist" -> "2"
            fromPage == "homepage_rec" -> "1"
            fromPage == "person_home" -> "5"
            fromPage == "follow_home" -> "1"
            fromPage == "0" -> "4"
            fromPage == "address_friend" -> "7"
            else -> "6"
        }

        // Only album_home depends on isSelf. When isSelf is not true, it yields null, which is
        // written as "null".
        val dataSource = when {
            pageUrl == "album_home" -> if (isSelf == true) "2" else null
            pageUrl == "music_velist" -> "5"
            pageUrl == "liked_list" -> "2"
            pageUrl == "follow_home" -> "3"
            pageUrl == "subscribe_home" -> "4"
            pageUrl == "person_home" -> "2"
            pageUrl == "homepage_rec" -> "1"
            pageUrl == "my_home" -> "2"
            else -> if (fromPage == "address_friend") "7" else "6"
        }

        // The separator is "?" only for address_friend; otherwise url must already carry a query.
        // Example: sharePlatform "qq", fromPage "play_home", pageUrl "liked_list" and isSelf false
        // append
        // "&from_p1=2_22_270&social_platform=qq_friend&itmtype=1&data_source=2&is_self=0&from_u=…&from_pu=…".
        // Values are not URL-encoded, and from_pu is empty when there is no user profile.
        shareParams += "${if (fromPage == "address_friend") "?" else "&"}from_p1=2_22_270&social_platform=$platform" +
                "&itmtype=$itemType&data_source=$dataSource" +
                "&is_self=${if (isSelf == true) 1 else 0}" +
                "&from_u=${DeviceInfoHelper.getQiyiId()}" +
                "&from_pu=${PizzaManager.getInstance().getUserProfile()?.uid ?: ""}"

        return url + shareParams
    }

    @JvmStatic
    fun appendPlanNo(url: String, planNo: Int?): String {
        if (planNo != null) {
            // Always joins with "&", so url must already have a query string.
            return "$url&plan_no=$planNo"
        }

        return url
    }

    /************************* 搜索高亮 *************************/
    @JvmStatic
    fun highlightSearchKey(text: String?, searchKey: String): CharSequence? {
        if (text.isNullOrEmpty()) {
            return null
        }

        if (searchKey.isEmpty()) {
            return text
        }

        // The search is case-sensitive, and only the first occurrence gets colored.
        val start = text.indexOf(searchKey)
        if (start < 0) {
            return text
        }

        var spannable = SpannableString(text)
        spannable.setSpan(ForegroundColorSpan(AppContext.resources.getColor(R.color.gingerbreadColorAccent)), start, start + searchKey.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        return spannable
    }
}

/** The receiver and older names callers use for UrlUtils2's appendSizeSuffix and highlightSearchKey. */
fun String.appendSizeSuffix(width: Int, height: Int, mode: Int = 0): String =
        UrlUtils2.appendSizeSuffix(this, width, height, mode)

/**
 * A null url gives null instead of an exception.
 */
fun buildImageUrl(url: String?, width: Int, height: Int, mode: Int = 0): String? =
        url?.appendSizeSuffix(width, height, mode)

fun String?.highlightSearchKey(searchKey: String): CharSequence? = UrlUtils2.highlightSearchKey(this, searchKey)

typealias UrlUtils = UrlUtils2
