package com.iqiyi.pizza.publish.upload

import com.google.gson.reflect.TypeToken
import com.iqiyi.pizza.data.model.OvenVideoResult
import com.iqiyi.pizza.data.remote.upload.OvenResponse

/**
 * Type used for converting Oven response
 */
class OvenResponseType : TypeToken<OvenResponse<OvenVideoResult>>()
