/*
 * Carries the editable profile fields, each nullable and defaulting to null so that fields left
 * untouched stay unset.
 */
package com.iqiyi.pizza.data.model

import com.google.gson.annotations.SerializedName

/**
 * Gson uses each annotated name as the JSON key, e.g. avatar as icon; ProfileEditableMap.parse
 * copies every field except iconFieldId.
 */
data class ProfileEditable(
        @SerializedName("icon")
        var avatar: String? = null,

        var nickname: String? = null,

        @SerializedName("pid")
        var pizzaId: String? = null,

        @SerializedName("self_intro")
        var signature: String? = null,

        var birthday: Long?= null,

        @SerializedName("sex")
        var gender: Int? = null,

        var school: String? = null,

        var longitude: Float? = null,

        var latitude: Float? = null,

        @SerializedName("district")
        var location: String? = null,

        @SerializedName("icon_file_id")
        var iconFieldId: String? = null
)
