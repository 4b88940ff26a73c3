/*
 * Looks up a query value by running getQueryParameter inside tryOrNull.
 */
package com.iqiyi.pizza.util

import android.net.Uri

fun Uri.getQueryParameterOrNull(key: String): String? {
    return tryOrNull {
        getQueryParameter(key)
    }
}
