/*
 * Extends String with helpers for image urls, share-page urls, search highlighting, query strings
 * and a font span. shareH5UrlJoint builds the share query and shareH5AppendPlanNo can add to it
 * afterwards. The share and highlight helpers read the profile, the device id and resources
 * through PizzaRepo, DeviceHelper and AppContext.
 */
package com.iqiyi.pizza.ext

import android.support.v4.math.MathUtils
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.data.PizzaRepo
import com.iqiyi.pizza.utils.DeviceHelper
import com.iqiyi.pizza.utils.FontUtils
import com.iqiyi.pizza.utils.PizzaTypefaceSpan

/**
 * PizzaStringExtensions
 */
private val densityScale = MathUtils.clamp(1.dip2Pix(), 2, 3)

/**
 * Modify pictureUrl's at the specified size
 *
 * @param width width
 * @param height height
 * @param scaleMode scaleMode,0 keep size,1 keep 2x or 3x
 * @return changed pic url
 */
fun String.picSize(width: Int, height: Int, scaleMode: Int = 0): String {
    // A zero or negative size leaves the url unchanged. So does a url that contains none of the
    // four keywords below, which are matched ignoring case.
    if (width <= 0 || height <= 0) return this
    //Check if the cartoon pic is contained with ( imageback playback videostream iqiyipic )
    val cartoonPic = listOf("imageback", "playback", "videostream", "iqiyipic").firstOrNull {
        contains(it, true)
    } ?: return this

    // The pattern is anchored at the end: an optional _WxH part, 2 to 4 digits per side, followed
    // by an image extension. With width 200, height 150 and scaleMode 0, a url ending
    // a_100_100.jpg becomes a_200_150.jpg, and a plain a.png becomes a_200_150.png.
    return "((_\\d{2,4}_\\d{2,4})?\\.(png|jpg|jpeg|webp))?$".toRegex(RegexOption.IGNORE_CASE).replace(this, object : (MatchResult) -> CharSequence {
        override fun invoke(matchResult: MatchResult): CharSequence {
            // The last group is the extension, so suf is empty when none matched and the size is
            // appended bare.
            val suf = matchResult.groupValues.lastOrNull()?.let {
                if (it.isNullOrBlank()) ""
                else ".$it"
            } ?: ""
            return when (scaleMode) {
                // Mode 1 multiplies both sides by densityScale, which is held between 2 and 3;
                // with 3, 200x150 becomes _600_450.
                1 -> "_${width * densityScale}_${height * densityScale}$suf"
                else -> "_${width}_${height}$suf"
            }
        }
    })
}

/**
 * 给跳去分享 h5 的链接拼接字段
 *
 * @param platformName 分享平台字段名
 * @param rPage 分享按钮所在的页面：播放页：play_home；我的home：my_home；我的追片：follow_home; 专辑home：album_home；标签home：tag_home；测速地址页：address_home；热门推荐：homepage_rec；
 * @param is_self 是否自己发布的视频，true 记为 1，否则记为 0
 * @param sourceRPage 分享来源，null则视rPage而定，分为album_home/music_home/liked_list/subscribe_home/my_home/follow_home/homepage_rec
 *
 */
fun String.shareH5UrlJoint(
        platformName: String?,
        rPage: String?,
        is_self: Boolean?,
        sourceRPage: String?
): String {
    // An unlisted platform gives null, which the template below writes as the text null.
    val platformNameCode = when (platformName) {
        "wechat_pyq" -> "wechat_circle"
        "wechat" -> "wechat_friend"
        // This branch compares by equality with the localized copy-link label, so it matches only
        // the text of the current locale.
        AppContext.getString(R.string.share_copy_link) -> "link"
        "sina" -> "weibo"
        "qq" -> "qq_friend"
        "qqzone" -> "qq_zone"
        else -> null
    }

    // Some pages share a code; for example, play_home, follow_home and homepage_rec all give 1.
    // Any unlisted page, including null, gives 6.
    val rPageCode = when (rPage) {
        "play_home" -> "1"
        "my_home" -> "5"
        "follow_home" -> "1"
        "album_home" -> "4"
        "tag_home" -> "2"
        "address_home" -> "7"
        "homepage_rec" -> "1"
        "0" -> "4"
        else -> "6"
    }

    // Without sourceRPage, only rPage decides the source: 7 for address_home, otherwise 6. An
    // album_home source gives 2 only when is_self is true, and null otherwise.
    val sourceRPageCode = if (sourceRPage == null) {
        //使用rPage关联的默认分享来源
        if (rPage == "address_home") "7"
        else "6"
    } else
        when (sourceRPage) {
            "album_home" -> if (is_self == true) "2" else null
            "music_home" -> "5"
            "liked_list" -> "2"
            "subscribe_home" -> "4"
            "my_home" -> "2"
            "follow_home" -> "3"
            "homepage_rec" -> "1"
            else ->
                if (rPage == "address_home") "7"
                else "6"
        }

    val deviceId = DeviceHelper.getDeviceId()
    // The uid becomes an empty string when no profile is loaded.
    val uid = PizzaRepo.getProfile()?.uid ?: ""
    val isSelfFlag = if (is_self == true) 1 else 0
    // For address_home, the receiver must have no query yet, because ? starts one. Every other
    // page needs an existing query, because the fields are added after &.
    val splitChar = if (rPage == "address_home") "?" else "&"
    return "$this${splitChar}from_p1=2_22_270" +
            "&social_platform=$platformNameCode" +
            "&itmtype=$rPageCode" +
            "&data_source=$sourceRPageCode" +
            "&is_self=$isSelfFlag" +
            "&from_u=$deviceId" +
            "&from_pu=$uid"
}

/**
 * 跳去分享H5链接页面拼接 plan_no 字段
 */
fun String.shareH5AppendPlanNo(planNo: Int?): String {
    // A null planNo returns the url unchanged. Otherwise plan_no follows an &, so the url needs a
    // query already, such as the one shareH5UrlJoint adds.
    if (planNo != null) {
        return "$this&plan_no=$planNo"
    }
    return this
}

fun shareH5UrlJoint(platformName: String, sourceRPage: String?, is_self: Boolean?): String {
    return ""
}

fun String?.getMatchedName(searchKey: String): CharSequence? {
    // Null or empty receivers give null. An empty key, or a key that is not found, returns the
    // plain receiver with no span.
    if (this.isNullOrEmpty()) return null
    if (searchKey.isEmpty()) {
        return this
    }

    // Only the first case-sensitive occurrence is colored.
    val startIndex = this!!.indexOf(searchKey)
    if (startIndex < 0) return this

    val endIndex = startIndex + searchKey.length
    val sp = SpannableString(this)
    val foregroundColorSpan = ForegroundColorSpan(
            AppContext.getResources().getColor(R.color.gingerbreadColorAccent))
    // INCLUSIVE_EXCLUSIVE lets text inserted at the start of the match take the color, but not
    // text inserted at its end.
    sp.setSpan(foregroundColorSpan,
            startIndex,
            endIndex,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

    return sp
}

fun String.appendUrlParams(params: Map<String, String>): String {
    // A ? is always added, so an empty map leaves a trailing ?. Keys and values are not encoded.
    // For example, {a=1, b=2} on /p gives /p?a=1&b=2, in the map's iteration order.
    val sb = StringBuilder(this).append("?")
    var isFirstParam = true
    params.forEach { param ->
        val (key, value) = param
        if (isFirstParam.not()) {
            sb.append("&")
        }
        sb.append(key).append("=").append(value)
        isFirstParam = false
    }
    return sb.toString()
}

fun String.fontStyle(): SpannableString {
    val spPain = SpannableString(this)
    // The DIN typeface covers the whole text. EXCLUSIVE_EXCLUSIVE keeps it from spreading to text
    // inserted at either end.
    spPain.setSpan(PizzaTypefaceSpan(FontUtils.dinTypeFace), 0, spPain.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    return spPain
}
