/*
 * Gson deserializer that builds an UploadParams from a JSON object and picks the concrete type of
 * its nested params from the oss_type field. It starts from a default with oss_type 0, an empty
 * token and null params, then fills in the fields it reads. The params sub-object is handed back
 * to Gson's context as BosUploadParams or OvenUploadParams.
 */
package com.velreren.qyuploader.net.param

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import com.velreren.qyuploader.net.model.BosUploadParams
import com.velreren.qyuploader.net.model.OvenUploadParams
import com.velreren.qyuploader.net.model.UploadParams
import java.lang.reflect.Type

class UploadParamsTypeAdapter : JsonDeserializer<UploadParams> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext
    ): UploadParams {
        val uploadParams = UploadParams(
            ossType = 0,
            ovenAccessToken = "",
            params = null
        )
        // A null or non-object element returns the default instead of throwing.
        if (json == null || !json.isJsonObject) {
            return uploadParams
        }
        val obj = json.asJsonObject
        // Unlike access_token, oss_type has no null handling, so the key must be present.
        uploadParams.ossType = obj.get("oss_type").asInt
        // A missing or JSON-null access_token becomes an empty string.
        uploadParams.ovenAccessToken = obj.get("access_token")?.takeIf { !it.isJsonNull }?.asString ?: ""
        // params is kept only when it is an object; otherwise null is passed to the context.
        val jsonObject = obj.get("params")?.takeIf { it.isJsonObject }?.asJsonObject
        // oss_type: 0 -> BOS, 1 -> Oven
        when (uploadParams.ossType) {
            0 -> {
                uploadParams.params = context.deserialize(
                    jsonObject,
                    object : TypeToken<BosUploadParams>() {}.type
                )
            }
            1 -> {
                uploadParams.params = context.deserialize(
                    jsonObject,
                    object : TypeToken<OvenUploadParams>() {}.type
                )
            }
        }
        // Any oss_type other than 0 or 1 leaves params null.
        return uploadParams
    }
}
