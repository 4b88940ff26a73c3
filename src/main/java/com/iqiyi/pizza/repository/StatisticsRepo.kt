package com.iqiyi.pizza.repository

/**
 * The name some callers use for StatisticsReporter.
 */
typealias StatisticsRepo = StatisticsReporter

/** The name the pingback loggers here use for StatisticsReporter. */
typealias StatisticsLogger = StatisticsReporter
