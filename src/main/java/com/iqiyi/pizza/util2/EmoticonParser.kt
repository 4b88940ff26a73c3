/*
 * Turns [name] tokens in text into inline images: each token is matched against an emoticon list,
 * and the bitmap is spanned over the whole token, brackets included.
 */
package com.iqiyi.pizza.util2

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ImageSpan
import com.iqiyi.pizza.data.model.Emoticon
import com.iqiyi.pizza.util.dpToPxInt
import java.util.regex.Pattern

@Suppress("SpellCheckingInspection")
object EmoticonParser {
    /** The callers' name for this object. */
    val instance: EmoticonParser get() = this

    fun buildEmoticonSpannable(context: Context, emoticonList: List<Emoticon>, content: String, spanSize: Int): SpannableStringBuilder {
        val builder = SpannableStringBuilder(content)
        // The lazy \S+? stops at the first ']' and allows no whitespace. So "[a b]" is skipped,
        // and in "[[x]" the match is "[[x]", which equals no "[x]" name.
        val pattern = Pattern.compile("\\[(\\S+?)]")
        val matcher = pattern.matcher(content)

        while (matcher.find()) {
            val text = matcher.group()
            for (info in emoticonList) {
                if (text == "[${info.name}]") {
                    // The bitmap is decoded again for every match, at spanSize dp converted to px
                    // on both sides. A null bitmap leaves the token as plain text, and break ends
                    // the search at the first equal name.
                    val bitmap = ImageFileHelper.decodeScaledBitmap(info.filePath, spanSize.dpToPxInt(), spanSize.dpToPxInt())
                    if (bitmap != null) {
                        val span = ImageSpan(context, bitmap)
                        builder.setSpan(span, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                    break
                }
            }
        }

        return builder
    }
}
