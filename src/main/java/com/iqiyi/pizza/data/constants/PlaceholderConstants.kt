package com.iqiyi.pizza.data.constants

/**
 * 占位符相关常量
 *
 */
object PlaceholderConstants
