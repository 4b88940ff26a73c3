/*
 * Room converters that store a List<Long> as a JSON array string, for example [3,7], and parse it
 * back into Long values on read.
 */
package com.iqiyi.pizza.data.local.db.typeconverter

import android.arch.persistence.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

object PropsListTypeConverters {


    @TypeConverter
    @JvmStatic
    fun propsToString(list: List<Long>?): String?
            = Gson().toJson(list)


    @TypeConverter
    @JvmStatic
    fun stringToProps(s: String?): List<Long>?
            = Gson().fromJson(s, object : TypeToken<List<Long>>() {}.type)

}
