/*
 * Predicate that accepts existing regular files and rejects directories or missing paths.
 */
package com.iqiyi.pizza.cache2

import java.io.File

private object IsFileFilter : (File) -> Boolean {
    override fun invoke(it: File): Boolean = it.isFile
}
