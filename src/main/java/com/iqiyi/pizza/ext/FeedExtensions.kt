/*
 * Turns a Feed into display text and player urls. Counts of ten thousand or more are scaled down
 * to ten-thousand units, and the topic, title and JSON description are joined into text whose
 * topic and mention ranges call back to the caller. The three description builders follow one
 * order (topic, then title, then description items, the last only for normal or unaudited feeds)
 * and differ in styling or in producing plain share text. videoUrl changes the feed: it first
 * blanks an expired cdn url and evicts the matching cached program, so callers get the cleaned
 * pair.
 */
package com.iqiyi.pizza.ext

import android.graphics.Typeface
import android.net.Uri
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.model.Topic
import com.iqiyi.pizza.data.model.UserProfile
import com.iqiyi.pizza.player.core.PizzaProgramsManager
import com.iqiyi.pizza.player.core.VideoUrl
import com.iqiyi.pizza.text.NoUnderlineClickableSpan
import com.iqiyi.pizza.text.CenteredImageSpan
import com.iqiyi.pizza.utils.NetTimeUtils
import com.iqiyi.pizza.utils.warn
import org.json.JSONArray
import java.math.RoundingMode
import java.text.NumberFormat

fun Feed.formatPlayCount(): String {
    // Missing statistics count as 0. Counts below 10000 are shown as is. Otherwise they are
    // divided by 10000 and formatted with at most one fraction digit, rounding half up, e.g.
    // 123456 -> 12.3456 -> "12.3万". The number format follows the default locale.
    val playCount = statistics?.playCount ?: 0
    val playCountStr = if (playCount < 10000) {
        playCount.toString()
    } else {
        val playCountFloat = playCount / 10000f
        val numberFormatter = NumberFormat.getNumberInstance()
        numberFormatter.maximumFractionDigits = 1
        numberFormatter.roundingMode = RoundingMode.HALF_UP
        numberFormatter.format(playCountFloat) + "万"
    }
    // The formatted count is inserted into the play-count string resource, with "0" used if the
    // formatted text is empty.
    return AppContext.getString(
        R.string.player_play_count_format,
        if (TextUtils.isEmpty(playCountStr)) "0" else playCountStr
    )
}

fun Feed.formatShareCount(): String {
    val shareCount = statistics?.shareCount ?: 0
    // A zero, negative or missing count shows the label resource instead of a number. The comment
    // and like formatters below use the same rule.
    return if (shareCount > 0) {
        formatCompactCount(shareCount)
    } else {
        AppContext.getString(R.string.following_share)
    }
}

fun Feed.formatCommentCount(): String {
    val commentCount = statistics?.commentCount ?: 0
    return if (commentCount > 0) {
        formatCompactCount(commentCount)
    } else {
        AppContext.getString(R.string.following_comment)
    }
}

fun Feed.formatLikeCount(): String {
    val likeCount = statistics?.likeCount ?: 0
    return if (likeCount > 0) {
        formatCompactCount(likeCount)
    } else {
        AppContext.getString(R.string.following_like)
    }
}

/**
 * Same scaling as formatPlayCount but with a "w" suffix, e.g. 15000 -> "1.5w" and 10000 -> "1w".
 * Values below 10000, including negatives, stay plain digits.
 */
private fun formatCompactCount(count: Int): String {
    return if (count < 10000) {
        count.toString()
    } else {
        val playCountFloat = count / 10000f
        NumberFormat.getNumberInstance().apply {
            maximumFractionDigits = 1
            roundingMode = RoundingMode.HALF_UP
        }.format(playCountFloat) + "w"
    }.let { playCountStr ->
        if (TextUtils.isEmpty(playCountStr)) "0" else playCountStr
    }
}

fun Feed.formatDescription(
    onUserClick: ((UserProfile) -> Unit)? = null,
    onTopicClick: ((Topic?) -> Unit)? = null
): SpannableStringBuilder {
    val spannableBuilder = SpannableStringBuilder()

    // The topic range is "# " + title + " ". For an empty builder and topic "Cats" that is "# Cats
    // " (length 7). The image replaces only the '#' (0..1), while the click and bold spans cover
    // 0..7 including the trailing space.
    topicInfo?.title?.let {
        var start = spannableBuilder.length
        spannableBuilder.append("# ")
        spannableBuilder.setSpan(
            CenteredImageSpan(AppContext, R.mipmap.ic_player_topic),
            start, start + 1,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableBuilder.append(it).append(" ")
        var end = spannableBuilder.length
        // EXCLUSIVE_EXCLUSIVE keeps the span from growing over text appended later. The click
        // passes the feed's nullable topicInfo, not the title string.
        spannableBuilder.setSpan(object : NoUnderlineClickableSpan() {
            override fun onClick(widget: View) {
                onTopicClick?.let { it(topicInfo) }
            }
        }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableBuilder.setSpan(StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    if (!TextUtils.isEmpty(title)) {
        spannableBuilder.append(title).append(" ")
    }

    // The description is expected to be a JSON array of objects with "text" and "type". Each
    // non-empty trimmed text is appended followed by a space.
    if (isNormal() || isUnaudit()) {
        description?.let {
            try {
                val mentionUserArray = JSONArray(it)
                for (i in 0 until mentionUserArray.length()) {
                    // A bad element is logged and skipped, and the loop goes on with the next one.
                    try {
                        val mentionUserObj = mentionUserArray.getJSONObject(i)
                        val content = mentionUserObj.optString("text").trim()
                        val type = mentionUserObj.optInt("type")
                        if (!TextUtils.isEmpty(content)) {
                            var start = spannableBuilder.length
                            spannableBuilder.append(content).append(" ")
                            var end = spannableBuilder.length
                            // Type 1 marks a mention. The user name is the text minus its first
                            // character, e.g. "@alice" -> "alice", and the id comes from "user_id"
                            // (0 if absent). Only mentions get click and bold spans.
                            if (type == 1) {
                                val userId = mentionUserObj.optLong("user_id")
                                val userName = content.substring(1)
                                spannableBuilder.setSpan(object : NoUnderlineClickableSpan() {
                                    override fun onClick(widget: View) {
                                        val userProfile = UserProfile(
                                            userId,
                                            userName
                                        )
                                        onUserClick?.let { it(userProfile) }
                                    }
                                }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                                spannableBuilder.setSpan(
                                    StyleSpan(Typeface.BOLD),
                                    start,
                                    end,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                )
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                spannableBuilder.append(it.trim())
            }
        }
    }

    return spannableBuilder
}

fun Feed.formatDescriptionForFollow(
    onUserClick: ((UserProfile) -> Unit)? = null,
    onTopicClick: ((Topic?) -> Unit)? = null
): SpannableStringBuilder {
    val spannableBuilder = SpannableStringBuilder()

    topicInfo?.title?.let {
        var start = spannableBuilder.length
        spannableBuilder.append("# ")
        spannableBuilder.append(it).append(" ")
        var end = spannableBuilder.length
        spannableBuilder.setSpan(object : NoUnderlineClickableSpan() {
            override fun onClick(widget: View) {
                onTopicClick?.let { it(topicInfo) }
            }
        }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableBuilder.setSpan(
            ForegroundColorSpan(AppContext.color(R.color.dynamic_clickable)),
            start,
            end,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }

    if (!TextUtils.isEmpty(title)) {
        spannableBuilder.append(title).append(" ")
    }

    if (isNormal() || isUnaudit()) {
        description?.let {
            try {
                val mentionUserArray = JSONArray(it)
                for (i in 0 until mentionUserArray.length()) {
                    try {
                        val mentionUserObj = mentionUserArray.getJSONObject(i)
                        val content = mentionUserObj.optString("text").trim()
                        val type = mentionUserObj.optInt("type")
                        if (!TextUtils.isEmpty(content)) {
                            var start = spannableBuilder.length
                            spannableBuilder.append(content).append(" ")
                            var end = spannableBuilder.length
                            if (type == 1) {
                                val userId = mentionUserObj.optLong("user_id")
                                val userName = content.substring(1)
                                spannableBuilder.setSpan(object : NoUnderlineClickableSpan() {
                                    override fun onClick(widget: View) {
                                        val userProfile = UserProfile(
                                            userId,
                                            userName
                                        )
                                        onUserClick?.let { it(userProfile) }
                                    }
                                }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                                spannableBuilder.setSpan(
                                    ForegroundColorSpan(AppContext.color(R.color.dynamic_clickable)),
                                    start,
                                    end,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                )
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                spannableBuilder.append(it.trim())
            }
        }
    }

    return spannableBuilder
}

fun List<Feed>.operateTargetFeed(targetFeedId: Long?, action: (Feed) -> Unit) {
    // A null or non-positive id does nothing. Only the first feed with a matching id receives the
    // action, and later duplicates are not touched.
    if (targetFeedId != null && targetFeedId > 0) {
        firstOrNull { it.id == targetFeedId }?.let {
            action(it)
        }
    }
}

fun Feed.formatDescriptionForVideoShare(isWeiboShare: Boolean? = false): SpannableStringBuilder {
    // Builds plain share text with no spans. A topic is written as " #Cats#" only for Weibo;
    // otherwise the topic adds nothing.
    val spannableBuilder = SpannableStringBuilder()

    topicInfo?.title?.let {
        if (isWeiboShare == true) {
            spannableBuilder.append(" ").append("#").append(it).append("#")
        } else {
            spannableBuilder.append("")
        }
    }

    if (!TextUtils.isEmpty(title)) {
        spannableBuilder.append(title).append(" ")
    }

    if (isNormal() || isUnaudit()) {
        description?.let {
            try {
                val mentionUserArray = JSONArray(it)
                for (i in 0 until mentionUserArray.length()) {
                    try {
                        val mentionUserObj = mentionUserArray.getJSONObject(i)
                        val content = mentionUserObj.optString("text").trim()
                        val type = mentionUserObj.optInt("type")
                        if (!TextUtils.isEmpty(content)) {
                            // For Weibo a mention loses its first character and is padded with
                            // spaces. Otherwise substring(0) keeps the whole text, including its
                            // first character. Other item types are appended unchanged.
                            if (type == 1) {
                                mentionUserObj.optLong("user_id")
                                if (isWeiboShare == true) {
                                    val userName = content.substring(1)
                                    spannableBuilder.append(" ").append(userName).append(" ")
                                } else {
                                    val userName = content.substring(0)
                                    spannableBuilder.append(userName).append(" ")
                                }
                            } else {
                                spannableBuilder.append(content).append(" ")
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                spannableBuilder.append(it.trim())
            }
        }
    }

    return spannableBuilder
}

/**
 * A null or empty name gives "". Otherwise the name is repeated with five-space gaps until the
 * measured text is wider than width, so any positive width returns text longer than the view can
 * show. A negative width returns the name once.
 */
fun Feed.getMarqueeMusicName(paint: TextPaint, width: Int): String = audioInfo?.name?.let {
    it.takeIf { it.isNotEmpty() }?.let {
        val builder = StringBuilder(it)
        while (paint.measureText(builder.toString()) <= width) {
            builder.append("     ").append(it)
        }
        builder.toString()
    }
} ?: ""

fun Feed.videoUrl(): VideoUrl {
    // Must run before the url pair is read: it may set cdnUrl to "" on this feed, and the returned
    // VideoUrl then carries the blank cdn url.
    clearExpiredCdnUrl(this, NetTimeUtils.getNetTime())
    return VideoUrl(url, cdnUrl)
}

// Drops the cdn url once its qd_tm timestamp is older than five hours at the given net time.
private fun clearExpiredCdnUrl(dynamic: Feed, netTime: Long) {
    // A non-positive net time or an empty cdn url skips the check.
    if (netTime > 0 && !dynamic.cdnUrl.isNullOrEmpty()) {
        val qdTm = try {
            // An unparsable url or a missing or non-numeric qd_tm becomes 0, and the url is then
            // kept.
            Uri.parse(dynamic.cdnUrl).getQueryParameter("qd_tm")?.toLongOrNull()
        } catch (e: Throwable) {
            warn(Feed::class.java, "runSafe", e)
            null
        } ?: 0L
        if (qdTm > 0) {
            // The offset is 18,000,000 and is added directly to qd_tm, so qd_tm must use the same
            // millisecond scale as the net time.
            val outDate4_8Hour = qdTm + (120L * 150 * 1000)
            if (netTime >= outDate4_8Hour) {
                // The old cdn url is saved before it is blanked, so the cached program can be
                // deleted under the same VideoUrl pair it was stored with.
                val cdnUrl = dynamic.cdnUrl
                dynamic.cdnUrl = ""
                PizzaProgramsManager.delete(VideoUrl(dynamic.url, cdnUrl))
            }
        }
    }
}

/** PlayerListFragment's names: the feed's VideoUrl, and whether it carries an H.265 url. */
fun Feed.toVideoInfo(): VideoUrl = videoUrl()

/**
 * A null, empty or whitespace-only h265CdnUrl gives false.
 */
fun Feed.isH265(): Boolean = h265CdnUrl?.isNotBlank() == true
