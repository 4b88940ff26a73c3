/*
 * Builds a DiscoveryDTO by hand from a JSON object. It reads the entity id and numeric type, then
 * uses that type to pick the concrete class for the entity_info payload. That payload and the feed
 * list are handed to Gson's context for ordinary deserialization, and refer_count is read last. A
 * null or non-object input returns the DTO with the constructor defaults unchanged.
 */
package com.iqiyi.pizza.data.remote.typeadapter

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.local.db.entities.Sticker
import com.iqiyi.pizza.data.model.Audio
import com.iqiyi.pizza.data.model.DiscoveryDTO
import com.iqiyi.pizza.data.model.Scene
import com.iqiyi.pizza.data.model.Topic
import java.lang.reflect.Type

class DiscoveryDTOTypeAdapter : JsonDeserializer<DiscoveryDTO> {
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext): DiscoveryDTO {
        // Starting from defaults means the method returns a DTO rather than null even when the
        // input is not an object.
        val dto = DiscoveryDTO(0L, 0, "", null, 0L)
        if (json != null && json.isJsonObject) {
            val jsonObj = json.asJsonObject
            val entityId = jsonObj.get("entity_id")
            val entityType = jsonObj.get("entity_type")

            // entity_id and entity_type must be present and numeric; a missing key makes get
            // return null, and this conversion then throws.
            dto.entityId = entityId.asLong
            dto.entityType = entityType.asInt

            val entityInfo = jsonObj.get("entity_info")
            val entityInfoObj = entityInfo.asJsonObject

            // Type 1 maps to Topic, 2 to Scene, 3 to Audio and 4 to Sticker; any other value
            // leaves entityInfo at its default. entity_info must still be an object, because it is
            // converted before this switch.
            when(dto.entityType) {
                1 -> dto.entityInfo = context.deserialize<Topic>(entityInfoObj, object : TypeToken<Topic>() {}.type)
                2 -> dto.entityInfo = context.deserialize<Scene>(entityInfoObj, object : TypeToken<Scene>() {}.type)
                3 -> dto.entityInfo = context.deserialize<Audio>(entityInfoObj, object : TypeToken<Audio>() {}.type)
                4 -> dto.entityInfo = context.deserialize<Sticker>(entityInfoObj, object : TypeToken<Sticker>() {}.type)
            }

            // The anonymous TypeToken keeps the List<Feed> element type, which a plain List class
            // would lose to erasure.
            dto.feedList = context.deserialize(jsonObj.get("feed_list"), object : TypeToken<List<Feed>>(){}.type)

            dto.referCount = jsonObj.get("refer_count").asLong
        }
        return dto
    }
}
