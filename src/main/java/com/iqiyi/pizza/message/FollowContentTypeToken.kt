package com.iqiyi.pizza.message

import com.google.gson.reflect.TypeToken
import com.iqiyi.pizza.data.model.FollowBody
import com.iqiyi.pizza.data.model.KeplerContent

/**
 * Gson type of a follow notification's content, read by MessageParser.
 */
internal class FollowContentTypeToken : TypeToken<KeplerContent<FollowBody>>()
