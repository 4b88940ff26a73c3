package com.iqiyi.pizza.message

import com.google.gson.reflect.TypeToken
import com.iqiyi.pizza.data.model.ActivityTopicBody
import com.iqiyi.pizza.data.model.KeplerContent

/**
 * Gson type of a activity, topic and welcome notification's content, read by MessageParser.
 */
internal class ActivityTopicContentType : TypeToken<KeplerContent<ActivityTopicBody>>()
