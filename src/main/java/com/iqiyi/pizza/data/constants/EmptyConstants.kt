package com.iqiyi.pizza.data.constants

/**
 * 空常量
 *
 */
object EmptyConstants
