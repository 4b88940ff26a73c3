package com.iqiyi.pizza.message

import android.content.Context
import com.iqiyi.pizza.data.model.Emoticon
import com.iqiyi.pizza.util.AppDirectories

/** Loads the emoticons InteractMessageActivity puts into message titles (lazy, on first use). */
class EmoticonsProvider(private val context: Context) : () -> List<Emoticon> {
    override fun invoke(): List<Emoticon> = AppDirectories.loadEmoticons(context)
}
