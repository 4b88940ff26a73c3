/*
 * Each call builds a new SimpleDateFormat with the pattern yyyyMMddHHmmss in the default locale,
 * which gives fourteen-digit timestamps.
 */
package com.iqiyi.pizza.web

import java.text.SimpleDateFormat
import java.util.Locale

internal object TimestampFormatFactory: () -> SimpleDateFormat {
    override fun invoke(): SimpleDateFormat = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault())
}
