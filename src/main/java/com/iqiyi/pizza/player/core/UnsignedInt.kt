/*
 * Keeps only the low 16 bits of an Int. For example, -1 becomes 65535 and 0x12345 becomes 0x2345.
 */
package com.iqiyi.pizza.player.core

fun toUnsignedShort(i: Int) = 0xffff and i
