/*
 * Room converters that save an AlbumCategory column as Gson JSON text and parse that text back
 * into an AlbumCategory when Room reads the row.
 */
package com.iqiyi.pizza.data.local.db.typeconverter

import android.arch.persistence.room.TypeConverter
import com.google.gson.Gson
import com.iqiyi.pizza.data.model.AlbumCategory

object AlbumCategoryTypeConverters {


    @TypeConverter
    @JvmStatic
    fun authorToString(category: AlbumCategory?): String?
            = Gson().toJson(category)


    @TypeConverter
    @JvmStatic
    fun stringToAuthor(s: String?): AlbumCategory?
            = Gson().fromJson(s, AlbumCategory::class.java)

}
