/*
 * Keeps only the low 16 bits of an Int, so 0x10010 becomes 16.
 */
@file:JvmName("PlayerExtensionsKt")

package com.iqiyi.pizza.player.core

fun Int.toPlayerState(): Int {
    return this and 0xFFFF
}
