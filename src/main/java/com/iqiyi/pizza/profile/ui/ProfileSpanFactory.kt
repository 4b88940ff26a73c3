package com.iqiyi.pizza.profile.ui

import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import com.iqiyi.pizza.util.dpToPxInt
import com.iqiyi.pizza.util2.FontRegistry
import com.iqiyi.pizza.util2.TypefaceSpan

/**
 * The ProfileSpanFactory is used to create styled string.
 * It is run to make user's nick name put in more normative.
 */
object ProfileSpanFactory {

    /**
     * Build the styled name followed by the focusCount or fanCount or filmCount
     *
     * @param name is the name in the profile
     * @param count is the count in the profile or the character you want to display
     */
    fun buildNameWithCount(name: String, count: String): SpannableString {
        // The layout is the name, one space, then count.
        val string = SpannableString(name + " " + "$count")

        val nameLength = name.length
        // The count always starts right after the name and the space.
        val countIndex = nameLength + 1

        string.apply {
            setSpan(ForegroundColorSpan(Color.parseColor("#A9A9BB")), 0, nameLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            setSpan(AbsoluteSizeSpan(13.dpToPxInt()), 0, nameLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            // The count is drawn darker, larger and bold, while the name uses the lighter colour
            // at 13dp.
            setSpan(ForegroundColorSpan(Color.parseColor("#FF616179")), countIndex, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            setSpan(AbsoluteSizeSpan(18.dpToPxInt()), countIndex, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            setSpan(StyleSpan(Typeface.BOLD), countIndex, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            // This span starts right after the space, so it covers exactly the count.
            setSpan(TypefaceSpan(FontRegistry.dinTypeFace), name.length + 1, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        return string
    }

    /**
     * Build name in small size.
     *
     * Only the name is displayed, or the character you want to display instead of number
     *
     * @param name is the name in the profile
     * @param count is the count in the profile or the character you want to display
     */
    fun buildSmallNameCount(name: String, count: String): SpannableString {
        // Same layout as buildNameWithCount but in one grey colour, at 14dp for the name and 16dp
        // for the count, with no bold and no custom typeface.
        val string = SpannableString(name + " " + "$count")

        val nameLength = name.length
        val countIndex = nameLength + 1

        string.apply {
            setSpan(ForegroundColorSpan(Color.parseColor("#A9A9BB")), 0, nameLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            setSpan(AbsoluteSizeSpan(14.dpToPxInt()), 0, nameLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            // The count range starts right after the space, so these spans cover exactly the count.
            setSpan(ForegroundColorSpan(Color.parseColor("#A9A9BB")), countIndex, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            setSpan(AbsoluteSizeSpan(16.dpToPxInt()), countIndex, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        return string
    }

    /**
     * Build bold name.
     *
     * User's name display by bold font.
     *
     * @param name is the name in the profile
     * @param count is the count in the profile or the character you want to display
     */
    fun buildBoldName(name: String, count: String): SpannableString {
        val string = SpannableString(name + " " + count)
        // All three spans cover the whole string, including the space and the count.
        string.setSpan(ForegroundColorSpan(Color.parseColor("#2B2E48")), 0, string.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        string.setSpan(AbsoluteSizeSpan(16.dpToPxInt()), 0, string.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        string.setSpan(StyleSpan(Typeface.BOLD), 0, string.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return string
    }
}
