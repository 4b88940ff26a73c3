/*
 * Turns a response envelope of code, msg and data into a PizzaResponse, decoding data as the
 * generic argument of the requested type. A non-object body, or any failure while decoding data,
 * comes back as a PizzaError value rather than a thrown exception.
 */
package com.iqiyi.pizza.data.remote.typeadapter

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.iqiyi.pizza.data.remote.PizzaError
import com.iqiyi.pizza.data.remote.PizzaResponse
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

class PizzaRespTypeAdapter : JsonDeserializer<PizzaResponse<*>> {

    /**
     * Missing or JSON-null keys read as an empty string, so code and msg are never null.
     */
    private fun getString(jsonObj: JsonObject, key: String): String {
        val element = jsonObj.get(key)
        return (if (element == null || element.isJsonNull) "" else element.asString)
    }

    override fun deserialize(json: JsonElement, typeOfT: Type?, context: JsonDeserializationContext): PizzaResponse<*> {

        val result : PizzaResponse<*>
        // 非 JSON 对象: 返回 PizzaError
        result = if (!json.isJsonObject) PizzaError<Any>(IllegalStateException("Illegal response."))
        else  json.asJsonObject.let {

            val code = getString(it, "code")
            val msg = getString(it, "msg")
            val dataEle = it.get("data")

            // typeOfT must be parameterized: PizzaResponse<List<Feed>> gives List<Feed> here. A
            // raw type makes this cast throw, and it is not inside runCatching.
            val dataType = (typeOfT as ParameterizedType).actualTypeArguments[0]

            // 解析失败: 返回 PizzaError
            runCatching { PizzaResponse(code, msg, context.deserialize<Any>(dataEle, dataType)) }.getOrElse {
                PizzaError(it)
            }
        }

        return result
    }
}
