/*
 * Lists where the image-movie editing flow was entered from.
 */
package com.iqiyi.pizza.edit.imagemovie

/**
 * 入口来源
 */
enum class From {
    FROM_NONE,
    FROM_CAMERA,
    FROM_DRAFT
}
