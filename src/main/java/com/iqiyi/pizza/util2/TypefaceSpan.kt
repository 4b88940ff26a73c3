/*
 * Text span that draws and measures with the given typeface while keeping the paint's previous
 * style. Any bold or italic that the resulting typeface lacks is synthesized with fake bold or a
 * skew.
 */
package com.iqiyi.pizza.util2

import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.MetricAffectingSpan

class TypefaceSpan(private val typeface: Typeface) : MetricAffectingSpan() {

    private fun applyTypeface(p: Paint) {
        val oldTypeface = p.typeface
        val oldStyle = oldTypeface?.style ?: 0
        val Tcurrent = Typeface.create(typeface, oldStyle)
        // These are the style bits the old typeface had but the new one lacks. For example, old
        // BOLD_ITALIC (3) with a new style of BOLD (1) gives 3 & ~1 = 2, so only the italic is
        // faked.
        val need = oldStyle.and(Tcurrent.style.inv())
        if (need.and(Typeface.BOLD) != 0) {
            p.isFakeBoldText = true
        }
        if (need.and(Typeface.ITALIC) != 0) {
            p.textSkewX = -0.25f
        }
        p.typeface = Tcurrent
    }

    override fun updateDrawState(p: TextPaint?) {
        // A null draw paint is skipped.
        p?.apply {
            applyTypeface(p)
        }
    }

    override fun updateMeasureState(textPaint: TextPaint) {
        applyTypeface(textPaint)
    }
}
