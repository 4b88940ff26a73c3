/*
 * Room converters that persist a list of Album objects as one JSON array string and restore it,
 * using a TypeToken so Gson builds Album elements.
 */
package com.iqiyi.pizza.data.local.db.typeconverter

import android.arch.persistence.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.iqiyi.pizza.data.model.Album

object AlbumTypeConverters {


    @TypeConverter
    @JvmStatic
    fun authorToString(author: List<Album>): String?
            = Gson().toJson(author)


    @TypeConverter
    @JvmStatic
    fun stringToAuthor(s: String?): List<Album>
            = Gson().fromJson(s, object : TypeToken<List<Album>>() {}.type)

}
