/*
 * Defines the URI scheme names for the app's own links and for web links.
 */
package com.iqiyi.pizza.link

object LinkScheme {
    const val PIZZA_SCHEME = "iqiyi-pizza"

    const val HTTP_SCHEME = "http"

    const val HTTPS_SCHEME = "https"
}
