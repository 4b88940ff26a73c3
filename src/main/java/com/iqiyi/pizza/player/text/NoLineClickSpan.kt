package com.iqiyi.pizza.player.text

/**
 * The feed texts' callers name the link span without underline NoLineClickSpan; the class is
 * NoUnderlineClickableSpan.
 */
typealias NoLineClickSpan = com.iqiyi.pizza.text.NoUnderlineClickableSpan
