/*
 * Room converters that keep a UserProfile in a single text column as Gson JSON and turn that JSON
 * back into a UserProfile on read.
 */
package com.iqiyi.pizza.data.local.db.typeconverter

import android.arch.persistence.room.TypeConverter
import com.google.gson.Gson
import com.iqiyi.pizza.data.model.UserProfile

object AuthorTypeConverters {


    @TypeConverter
    @JvmStatic
    fun authorToString(profile: UserProfile?): String?
            = Gson().toJson(profile)


    @TypeConverter
    @JvmStatic
    fun stringToAuthor(s: String?): UserProfile?
            = Gson().fromJson(s, UserProfile::class.java)

}
