/*
 * Invoking this object as a function returns a new year-to-second timestamp formatter each time.
 */
package com.iqiyi.pizza.web

import java.text.SimpleDateFormat
import java.util.Locale

internal object DateFormatFactory : () -> SimpleDateFormat {

    /**
     * Each call builds a separate instance, because SimpleDateFormat objects are not thread-safe
     * to share.
     */
    override fun invoke(): SimpleDateFormat {
        return createDateFormat()
    }

    private fun createDateFormat(): SimpleDateFormat {
        return SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault())
    }
}
