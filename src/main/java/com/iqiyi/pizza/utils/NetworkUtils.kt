package com.iqiyi.pizza.utils

/**
 * The name most callers use for com.iqiyi.pizza.util2.NetworkUtils2.
 */
typealias NetworkUtils = com.iqiyi.pizza.util2.NetworkUtils2
