/*
 * ImageView that loads one of two image URLs depending on its activated state: blackUrl when
 * activated and whiteUrl otherwise. placeholderRes is passed as the placeholder when it is set.
 */
package com.iqiyi.pizza.app.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import com.iqiyi.pizza.ext.loadImage
import com.iqiyi.pizza.ext.loadImageWithPlaceholder

class NetworkHomeIcon : ImageView {

    var blackUrl: String? = null
    var whiteUrl: String? = null

    var placeholderRes: Int? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun setActivated(activated: Boolean) {
        super.setActivated(activated)
        placeholderRes?.let {
            loadImageWithPlaceholder(if (activated) blackUrl else whiteUrl, it)
        } ?: loadImage(if (activated) blackUrl else whiteUrl)
    }
}
