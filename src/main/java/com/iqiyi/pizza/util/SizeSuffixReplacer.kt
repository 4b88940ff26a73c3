/*
 * Regex replacement callback that turns a match into a "_width_height" suffix, followed by the
 * match's last group as an extension. Mode 1 multiplies both sizes by UrlUtils2's cached factor.
 */
package com.iqiyi.pizza.util

import kotlin.text.MatchResult

internal class SizeSuffixReplacer(
        private val mode: Int,
        private val width: Int,
        private val height: Int
) : (MatchResult) -> CharSequence {

    override fun invoke(matchResult: MatchResult): CharSequence {
        val extension = matchResult.groupValues.takeIf { it.isNotEmpty() }?.last().let {
            if (it.isNullOrBlank()) {
                ""
            } else {
                ".$it"
            }
        }
        val texts = StringBuilder()
        // Example with width 200 and height 300 for a match whose last group is "jpg": mode 0
        // gives "_200_300.jpg", and mode 1 with factor 3 gives "_600_900.jpg". An empty last group
        // adds no extension.
        if (mode == 1) {
            texts.append('_')
                    .append(width * UrlUtils2.getCachedValue())
                    .append('_')
                    .append(height * UrlUtils2.getCachedValue())
        } else {
            texts.append('_')
                    .append(width)
                    .append('_')
                    .append(height)
        }

        texts.append(extension)
        return texts.toString()
    }

}
