package com.iqiyi.pizza.player.text

import com.iqiyi.pizza.text.NoUnderlineClickableSpan

/**
 * The name the feed and comment texts (Kotlin and Java) give the link span without underline;
 * NoUnderlineClickableSpan draws it.
 */
abstract class NoLineClickSpan : NoUnderlineClickableSpan()
