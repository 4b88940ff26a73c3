package com.iqiyi.pizza.message

import com.google.gson.reflect.TypeToken
import com.iqiyi.pizza.data.model.SystemBody
import com.iqiyi.pizza.data.model.KeplerContent

/**
 * Gson type of a system and audit notification's content, read by MessageParser.
 */
internal class SystemContentType : TypeToken<KeplerContent<SystemBody>>()
