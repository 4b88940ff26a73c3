package com.iqiyi.pizza.message

import com.google.gson.reflect.TypeToken
import com.iqiyi.pizza.data.model.LikeBody
import com.iqiyi.pizza.data.model.KeplerContent

/**
 * Gson type of a like notification's content, read by MessageParser.
 */
internal class LikeContentTypeToken : TypeToken<KeplerContent<LikeBody>>()
