/*
 * Gson model pairing an encrypted phone value with a share id, both nullable.
 */
package com.iqiyi.pizza.data.model

import com.google.gson.annotations.SerializedName

data class MiniProgramShareInfo(

    @SerializedName("user_encrypt_phone")
    var encryptPhone: String? = null,

    @SerializedName("share_id")
    var shareId: Long? = null

)
