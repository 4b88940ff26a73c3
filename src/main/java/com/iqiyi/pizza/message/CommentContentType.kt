package com.iqiyi.pizza.message

import com.google.gson.reflect.TypeToken
import com.iqiyi.pizza.data.model.CommentBody
import com.iqiyi.pizza.data.model.KeplerContent

/**
 * Gson type of a comment notification's content, read by MessageParser.
 */
internal class CommentContentType : TypeToken<KeplerContent<CommentBody>>()
