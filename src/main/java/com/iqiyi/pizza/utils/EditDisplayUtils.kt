package com.iqiyi.pizza.utils

/**
 * The name the edit screens and dialogs use for com.iqiyi.pizza.util2.DensityUtils.
 */
typealias EditDisplayUtils = com.iqiyi.pizza.util2.DensityUtils
