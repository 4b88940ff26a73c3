package com.iqiyi.pizza.message

import com.google.gson.reflect.TypeToken
import com.iqiyi.pizza.data.model.MentionBody
import com.iqiyi.pizza.data.model.KeplerContent

/**
 * Gson type of a mention (@) notification's content, read by MessageParser.
 */
internal class MentionContentType : TypeToken<KeplerContent<MentionBody>>()
