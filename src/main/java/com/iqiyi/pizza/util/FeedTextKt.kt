/*
 * Turns a Feed into display strings and media sources: counter labels, cover and video URLs chosen
 * by network state and local files, and caption text built from the topic, the title and a JSON
 * description. The three caption builders share one parsing pattern. They differ only in whether
 * they add click spans, colour or bold, and a topic icon.
 */
package com.iqiyi.pizza.util

import android.graphics.Typeface
import android.os.Build
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.model.Topic
import com.iqiyi.pizza.data.model.UserProfile
import com.iqiyi.pizza.player.core.VideoUrl
import com.iqiyi.pizza.player.core.expireIfStale
import com.iqiyi.pizza.text.CenteredImageSpan
import com.iqiyi.pizza.util2.NetworkUtils2
import com.iqiyi.pizza.repository.PizzaManager
import com.iqiyi.pizza.util2.MediaFileUtils
import com.iqiyi.pizza.util2.NetTimeManager
import passport.core.PassportUtils
import java.io.File
import java.math.RoundingMode
import java.text.NumberFormat
import org.json.JSONArray

/**
 * Falls back to the localized label when statistics is null or the count is zero or negative;
 * otherwise formatCount abbreviates it, so 12345 becomes "1.2w".
 */
fun Feed.getLikeText(): String = (statistics?.likeCount ?: 0).let { if (it > 0) it.formatCount() else AppContext.getString(R.string.following_like) }

fun Feed.getShareText(): String = (statistics?.shareCount ?: 0).let { if (it > 0) it.formatCount() else AppContext.getString(R.string.following_share) }

/**
 * Thumbnail and preview request the same size, passing 120 as height and 160 as width to
 * getScaledCoverUrl.
 */
fun Feed.getThumbnailUrl(): String = getScaledCoverUrl(120, 160)

fun Feed.getPreviewUrl(): String = getScaledCoverUrl(120, 160)

// For the current user's own feed, prefer the locally published video and cover when they exist
fun Feed.applyLocalPaths(): Feed {
    // Only feeds whose author uid, compared as a string, equals the logged-in passport user id are
    // rewritten; all other feeds come back untouched.
    this.author?.let {
        if (it.uid.toString() == PassportUtils.getUserId()) {
            // Local files are looked up by feed id in the published directory: "<id>.mp4" for the
            // video and "sc-<id>.jpg" for the cover.
            val videoLocalPath = getPublishedDir(AppContext).absolutePath + File.separator + this.id + ".mp4"
            val coverLocalPath = getPublishedDir(AppContext).absolutePath + File.separator + "sc-" + this.id + ".jpg"
            // Each path is replaced on its own, so a feed can end up with a local video and a
            // remote cover, or the reverse.
            if (MediaFileUtils.isFileExists(videoLocalPath)) {
                this.url = videoLocalPath
            }
            if (MediaFileUtils.isFileExists(coverLocalPath)) {
                this.staticCoverUrl = coverLocalPath
            }
        }
    }
    // The receiver is changed in place and returned so calls can be chained.
    return this
}

/**
 * A plain substring test on url, so it is true once applyLocalPaths has swapped in a local video
 * path.
 */
fun Feed.isInPublishedDir(): Boolean = url.contains(getPublishedDir(AppContext).absolutePath)

fun Feed.buildVideoSource(): VideoUrl {
    // Elvis binds tighter than &&, so H.265 is used only when h265CdnUrl is non-blank and
    // PizzaManager reports lazy enabled; a null h265CdnUrl counts as false.
    val h265Enabled = h265CdnUrl?.isNotBlank()?:false && PizzaManager.instance.isLazyEnabled()
    // The local cdnUrl shadows the property: it takes the H.265 CDN URL when enabled and the
    // regular cdnUrl property otherwise.
    val cdnUrl = if (h265Enabled) h265CdnUrl else cdnUrl

    val videoUrl = VideoUrl(url, cdnUrl, ipUrl, h265Enabled)
    // The source is checked against the time reported by NetTimeManager before it is returned.
    videoUrl.expireIfStale(NetTimeManager.getCurrentTime())
    return videoUrl
}

fun Feed.getScaledCoverUrl(height: Int, width: Int, scaleType: Int = 1): String {
    // dynamicCoverUrl is chosen only when all three conditions hold: a mobile network, an API
    // level above LOLLIPOP_MR1, and a non-blank dynamicCoverUrl. In every other case
    // staticCoverUrl is used.
    val type = if (NetworkUtils2.isMobileNetwork(AppContext) && Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1 && !dynamicCoverUrl.isBlank()) dynamicCoverUrl else staticCoverUrl
    // scaleType defaults to 1 and is passed through unchanged along with the height and width.
    return UrlUtils2.appendSizeSuffix(type, height, width, scaleType)
}

/**
 * Builds the caption in the order topic, title, description, with clickable coloured spans on the
 * topic and on mentions; topic "cats", title "Hi" and one plain item "yo" give "# cats Hi yo ".
 */
fun Feed.buildClickableText(onUserClick: (UserProfile) -> Unit,
                            onTopicClick: (Topic) -> Unit): SpannableStringBuilder {
    val spannableStringBuilder = SpannableStringBuilder()
    var start: Int
    var end: Int
    // The topic span covers "# ", the topic title and the trailing space, so tapping any of them
    // fires onTopicClick.
    this.topicInfo?.title?.let {
        start = spannableStringBuilder.length
        spannableStringBuilder.append("# ")
        spannableStringBuilder.append(it)
        spannableStringBuilder.append(" ")
        end = spannableStringBuilder.length
        spannableStringBuilder.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                // topicInfo is read again at click time, so nothing fires if it has become null
                // since the text was built.
                topicInfo?.let(onTopicClick)
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableStringBuilder.setSpan(ForegroundColorSpan(AppContext.getColorCompat(R.color.dynamic_clickable)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    if (!TextUtils.isEmpty(this.title)) {
        spannableStringBuilder.append(this.title).append(" ")
    }
    // The description is shown only for feeds in the normal or unaudited state; the topic and
    // title are shown regardless.
    if (this.isNormal() || this.isUnaudit()) {
        this.description?.let {
            try {
                // The description is expected to be a JSON array of objects with "text", "type"
                // and, for mentions, "user_id".
                val descJson = JSONArray(it)
                for (i in 0 until descJson.length()) {
                    try {
                        val item = descJson.getJSONObject(i)
                        val text = item.optString("text").trim()
                        val type = item.optInt("type")
                        // Items whose text is blank after trimming are skipped, so they add no
                        // stray space.
                        if (TextUtils.isEmpty(text)) {
                            continue
                        }
                        start = spannableStringBuilder.length
                        spannableStringBuilder.append(text).append(" ")
                        end = spannableStringBuilder.length
                        // Type 1 marks a mention, and its span covers the text plus the trailing
                        // space. The nickname drops the first character, so "@bob" yields "bob".
                        // optLong gives 0 when user_id is absent.
                        if (type == 1) {
                            val uid = item.optLong("user_id")
                            val nickname = text.substring(1)
                            spannableStringBuilder.setSpan(object : ClickableSpan() {
                                override fun onClick(widget: View) {
                                    onUserClick(UserProfile(uid = uid, nickname = nickname))
                                }
                            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                            spannableStringBuilder.setSpan(ForegroundColorSpan(AppContext.getColorCompat(R.color.dynamic_clickable)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        }
                    } catch (e: Exception) {
                        // A malformed item is logged and skipped, and the rest of the array is
                        // still processed.
                        e.printStackTrace()
                    }
                }
            } catch (e: Exception) {
                // When the description is not a JSON array at all, the raw string is trimmed and
                // appended instead.
                e.printStackTrace()
                spannableStringBuilder.append(it.trim())
            }
        }
    }
    return spannableStringBuilder
}

fun Feed.getCommentText(): String = (statistics?.commentCount ?: 0).let { if (it > 0) it.formatCount() else AppContext.getString(R.string.following_comment) }

/**
 * Counts below 10000 print as they are. Larger counts are divided by 10000, kept to at most one
 * decimal rounded half up, and suffixed "w", so 12345 gives "1.2w" and 10000 gives "1w".
 * Separators follow the default locale.
 */
private fun Int.formatCount(): String {
    val countStr = if (this < 10000) {
        this.toString()
    } else {
        val numberFormat = NumberFormat.getNumberInstance()
        numberFormat.maximumFractionDigits = 1
        numberFormat.roundingMode = RoundingMode.HALF_UP
        "${numberFormat.format(this.toFloat() / 10000)}w"
    }
    return if (TextUtils.isEmpty(countStr)) "0" else countStr
}

/**
 * Uses the same layout and parsing as buildClickableText, but the topic "#" becomes an icon and
 * the clickable parts are bold instead of coloured.
 */
fun Feed.buildTopicIconText(onUserClick: (UserProfile) -> Unit,
                            onTopicClick: (Topic) -> Unit): SpannableStringBuilder {
    val spannableStringBuilder = SpannableStringBuilder()
    var start: Int
    var end: Int
    this.topicInfo?.title?.let {
        start = spannableStringBuilder.length
        spannableStringBuilder.append("# ")
        // The image span covers only the "#" character, from start to start+1, so the following
        // space stays visible.
        spannableStringBuilder.setSpan(CenteredImageSpan(AppContext, R.mipmap.ic_player_topic), start, start+1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableStringBuilder.append(it)
        spannableStringBuilder.append(" ")
        end = spannableStringBuilder.length
        spannableStringBuilder.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                topicInfo?.let(onTopicClick)
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Bold covers the whole topic segment, including the icon and the trailing space.
        spannableStringBuilder.setSpan(StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    if (!TextUtils.isEmpty(this.title)) {
        spannableStringBuilder.append(this.title).append(" ")
    }
    if (this.isNormal() || this.isUnaudit()) {
        this.description?.let {
            try {
                val descJson = JSONArray(it)
                for (i in 0 until descJson.length()) {
                    try {
                        val item = descJson.getJSONObject(i)
                        val text = item.optString("text").trim()
                        val type = item.optInt("type")
                        if (TextUtils.isEmpty(text)) {
                            continue
                        }
                        start = spannableStringBuilder.length
                        spannableStringBuilder.append(text).append(" ")
                        end = spannableStringBuilder.length
                        if (type == 1) {
                            val uid = item.optLong("user_id")
                            val nickname = text.substring(1)
                            spannableStringBuilder.setSpan(object : ClickableSpan() {
                                override fun onClick(widget: View) {
                                    onUserClick(UserProfile(uid = uid, nickname = nickname))
                                }
                            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                            // Mention spans are bold here and follow the same nickname rule of
                            // dropping the first character.
                            spannableStringBuilder.setSpan(StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                spannableStringBuilder.append(it.trim())
            }
        }
    }
    return spannableStringBuilder
}

/**
 * Unlike forEachAlbumById, only the first feed with a matching id is passed to action; a null or
 * non-positive id does nothing.
 */
fun List<Feed>.forFeedById(id: Long?, action: (Feed) -> Unit) {
    if (id != null && id > 0) {
        this.firstOrNull { it.id == id }?.let { action(it) }
    }
}

/**
 * Builds the caption with no spans at all; a null hasJing behaves like false.
 */
fun Feed.buildPlainText(hasJing: Boolean? = false): SpannableStringBuilder {
    val spannableStringBuilder = SpannableStringBuilder()
    this.topicInfo?.title?.let {
        // With hasJing the topic is wrapped as " #cats#" with no trailing space, so title "Hi"
        // follows directly as " #cats#Hi ". Without hasJing the topic adds nothing.
        if (hasJing == true) {
            spannableStringBuilder.append(" #").append(it).append("#")
        } else {
            spannableStringBuilder.append("")
        }
    }
    if (!TextUtils.isEmpty(this.title)) {
        spannableStringBuilder.append(this.title).append(" ")
    }
    if (this.isNormal() || this.isUnaudit()) {
        this.description?.let {
            try {
                val descJson = JSONArray(it)
                for (i in 0 until descJson.length()) {
                    try {
                        val item = descJson.getJSONObject(i)
                        val text = item.optString("text").trim()
                        val type = item.optInt("type")
                        if (TextUtils.isEmpty(text)) {
                            continue
                        }
                        // With hasJing a mention loses its first character and gains a leading
                        // space, so "@bob" becomes " bob "; without it the full "@bob " is kept.
                        if (type == 1) {
                            val uid = item.optLong("user_id")
                            if (hasJing == true) {
                                spannableStringBuilder.append(" ").append(text.substring(1)).append(" ")
                            } else {
                                spannableStringBuilder.append(text.substring(0)).append(" ")
                            }
                        } else {
                            spannableStringBuilder.append(text).append(" ")
                        }

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // Same fallback as the other builders: a description that cannot be parsed is
                // trimmed and appended raw.
                spannableStringBuilder.append(it.trim())
            }


        }
    }
    return spannableStringBuilder
}

// Repeats the audio name until the text is wider than the given width
fun Feed.getMarqueeAudioName(paint: TextPaint, width: Int): String {
    // Missing audio info yields an empty name.
    var name = this.audioInfo?.name?:""
    // This check also keeps the loop from running forever, since an empty name never makes the
    // text wider.
    if (name.isNotEmpty()) {
        val nameBuilder = StringBuilder(name)
        val spaceText = "     "
        // Copies are added, each after five spaces, until the measured text is wider than width,
        // so the result always exceeds width.
        while (paint.measureText(nameBuilder.toString()) <= width) {
            nameBuilder.append(spaceText).append(name)
        }
        name = nameBuilder.toString()
    }
    return name
}
