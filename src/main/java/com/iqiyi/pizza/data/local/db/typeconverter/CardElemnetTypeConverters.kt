/*
 * Room converters storing a CardInteractElement list as one JSON array string and rebuilding the
 * list when a row is read.
 */
package com.iqiyi.pizza.data.local.db.typeconverter

import android.arch.persistence.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.iqiyi.pizza.data.model.CardInteractElement

object CardElemnetTypeConverters {


    @TypeConverter
    @JvmStatic
    fun elementsToString(list: List<CardInteractElement>?): String?
            = Gson().toJson(list)


    /**
     * The anonymous TypeToken keeps the element type, so entries come back as CardInteractElement.
     */
    @TypeConverter
    @JvmStatic
    fun stringToElements(s: String?): List<CardInteractElement>?
            = Gson().fromJson(s, object : TypeToken<List<CardInteractElement>>() {}.type)

}
