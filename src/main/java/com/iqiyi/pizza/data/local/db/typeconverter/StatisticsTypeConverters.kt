/*
 * Room converters that save a Feed.Statistics value as Gson JSON text in one column and parse it
 * back into Feed.Statistics when reading.
 */
package com.iqiyi.pizza.data.local.db.typeconverter

import android.arch.persistence.room.TypeConverter
import com.google.gson.Gson
import com.iqiyi.pizza.data.local.db.entities.Feed

object StatisticsTypeConverters {


    @TypeConverter
    @JvmStatic
    fun statisticsToString(statistics: Feed.Statistics?): String?
            = Gson().toJson(statistics)


    @TypeConverter
    @JvmStatic
    fun stringToStatistics(s: String?): Feed.Statistics?
            = Gson().fromJson(s, Feed.Statistics::class.java)

}
