/*
 * Holds the three advert lists of one response, keyed in JSON as splash_ad, home_page_ad and
 * rec_page_ad and exposed as splashAd, popAd and floatAd.
 */
package com.iqiyi.pizza.data.model

import com.google.gson.annotations.SerializedName

data class AdvertsResult(@SerializedName("splash_ad") val splashAd: List<Advert>? = null,
                         @SerializedName("home_page_ad") val popAd: List<Advert>? = null,
                         @SerializedName("rec_page_ad") val floatAd: List<Advert>? = null) {


    data class Advert(
            val id: Long,
            @SerializedName("ad_name") val adName: String? = null,
            @SerializedName("target_type") val targetType: Int,
            @SerializedName("target_value") val targetValue: String?,
            @SerializedName("start_time") val startTime: Long,
            @SerializedName("end_time") val endTime: Long,
            @SerializedName("img_url") val imgUrl: String,
            val seconds: Int = 0,
            @SerializedName("need_login") val needLogin: Int = 0
    ) {
            /**
             * True only when both times are positive and the image URL is non-empty; an advert
             * with startTime 0 returns false.
             */
            fun isValid() = (startTime > 0 && endTime > 0 && imgUrl.isNotEmpty())
    }
}
