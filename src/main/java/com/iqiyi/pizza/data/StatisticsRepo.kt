package com.iqiyi.pizza.data

/**
 * The name some callers use for com.iqiyi.pizza.repository.StatisticsReporter.
 */
typealias StatisticsRepo = com.iqiyi.pizza.repository.StatisticsReporter
