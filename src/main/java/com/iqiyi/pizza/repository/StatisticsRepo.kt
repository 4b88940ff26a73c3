package com.iqiyi.pizza.repository

/**
 * The name some callers use for StatisticsReporter.
 */
typealias StatisticsRepo = StatisticsReporter
