/*
 * Joins list items, or the toString of vararg objects, by appending the separator after each one
 * and then dropping the last character, so empty input gives an empty string; cut deletes every
 * occurrence of sign from target.
 */
package com.velreren.qyuploader.util

/**
 * Joiner.
 */
object JoinerUtils {
    fun on(sign: String, list: List<String>): String {
        val builder = StringBuilder()
        for (s in list) {
            builder.append(s).append(sign)
        }
        builder.toString().let {
            return it.dropLast(1)
        }
    }

    fun on(sign: String, vararg obj: Any): String {
        val builder = StringBuilder()
        for (s in obj) {
            builder.append(s.toString()).append(sign)
        }
        builder.toString().let {
            return it.dropLast(1)
        }
    }

    fun cut(sign: String, target: String): String {
        return target.replace(sign, "")
    }
}
