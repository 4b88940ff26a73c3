/*
 * Builds styled "name count" strings for profile labels. Each function joins the two parts with
 * one space, then layers colour, size and bold spans over the name range, the count range or the
 * whole text. AbsoluteSizeSpan is given pixel values here, so each dp size is converted with
 * dip2Pix first. The functions keep no state between calls.
 */
package com.iqiyi.pizza.profile.helper

import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan

import com.iqiyi.pizza.ext.dip2Pix
import com.iqiyi.pizza.utils.FontUtils
import com.iqiyi.pizza.util2.TypefaceSpan

object MarkStringGetter {

    // Grey name, followed by a larger bold count in the DIN typeface
    fun getResult1(name: String, count: String): SpannableString {

        // For name "Fans" and count "12", the text is "Fans 12": len1 is 4 and start2 is 5, so the
        // count spans cover indexes 5 to 7.
        var result = SpannableString(name + " " + count)
        val len1 = name.length
        // The count starts right after the name and the single space.
        val start2 = len1 + 1

        // The name spans end at len1, so the separating space is left unstyled.
        result.setSpan(ForegroundColorSpan(Color.parseColor("#A9A9BB")), 0, len1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        result.setSpan(AbsoluteSizeSpan(13.dip2Pix()), 0, len1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        // The count spans run from start2 to the end of the text.
        result.setSpan(ForegroundColorSpan(Color.parseColor("#FF616179")), start2, result.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        result.setSpan(AbsoluteSizeSpan(18.dip2Pix()), start2, result.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        result.setSpan(StyleSpan(Typeface.BOLD), start2, result.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        // The DIN span starts after the name and the single space.
        result.setSpan(TypefaceSpan(FontUtils.dinTypeFace), name.length + 1, result.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        return result

    }

    // Grey name and grey, slightly larger count
    fun getResult2(name: String, count: String): SpannableString {

        var result = SpannableString("$name $count")
        val len1 = name.length
        // Same count start as getResult1.
        val start2 = len1 + 1

        result.setSpan(ForegroundColorSpan(Color.parseColor("#A9A9BB")), 0, len1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        result.setSpan(AbsoluteSizeSpan(14.dip2Pix()), 0, len1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        // The count has the same colour as the name, so only the larger size sets it apart.
        result.setSpan(ForegroundColorSpan(Color.parseColor("#A9A9BB")), start2, result.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        result.setSpan(AbsoluteSizeSpan(16.dip2Pix()), start2, result.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        return result
    }

    // Whole text dark and bold
    fun getResult3(name: String, count: String): SpannableString {

        var result = SpannableString("$name $count")

        // All three spans cover the whole text, the space included.
        result.setSpan(ForegroundColorSpan(Color.parseColor("#2B2E48")), 0, result.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        result.setSpan(AbsoluteSizeSpan(16.dip2Pix()), 0, result.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        result.setSpan(StyleSpan(Typeface.BOLD), 0, result.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return result

    }

}
