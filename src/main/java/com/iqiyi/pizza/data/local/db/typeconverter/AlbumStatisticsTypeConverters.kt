/*
 * Room converters for an AlbumStatistics column: statisticsToString serializes it to Gson JSON for
 * storage and stringToStatistics rebuilds the object from that stored text.
 */
package com.iqiyi.pizza.data.local.db.typeconverter

import android.arch.persistence.room.TypeConverter
import com.google.gson.Gson
import com.iqiyi.pizza.data.model.AlbumStatistics

object AlbumStatisticsTypeConverters {


    @TypeConverter
    @JvmStatic
    fun statisticsToString(statistics: AlbumStatistics?): String?
            = Gson().toJson(statistics)


    @TypeConverter
    @JvmStatic
    fun stringToStatistics(s: String?): AlbumStatistics?
            = Gson().fromJson(s, AlbumStatistics::class.java)

}
