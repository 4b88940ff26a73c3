/*
 * Hands out a new DevStatisticsRequester from create() on every invocation.
 */
package com.iqiyi.pizza.repository

import com.iqiyi.pizza.data.remote.DevStatisticsRequester

object DevStatisticsProvider : () -> DevStatisticsRequester {

    override fun invoke(): DevStatisticsRequester = DevStatisticsRequester.create()

}
