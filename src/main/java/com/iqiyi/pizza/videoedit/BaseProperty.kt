package com.iqiyi.pizza.videoedit

import com.google.gson.Gson

/**
 * base class for edit properties, serialized with Gson
 */
open class BaseProperty {
    /**
     * Gson serializes the runtime subclass, so each subclass's field names become the JSON keys.
     */
    fun propertyString():String {
        val gson = Gson()
        return gson.toJson(this)
    }
}
