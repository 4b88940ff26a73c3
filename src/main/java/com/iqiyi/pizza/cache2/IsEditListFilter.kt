/*
 * Predicate matching only files named exactly VIDEO_EDIT_LIST.dat, in any directory.
 */
package com.iqiyi.pizza.cache2

import java.io.File

private object IsEditListFilter : (File) -> Boolean {
    override fun invoke(it: File): Boolean {
        return it.absolutePath.endsWith("/VIDEO_EDIT_LIST.dat")
    }
}
