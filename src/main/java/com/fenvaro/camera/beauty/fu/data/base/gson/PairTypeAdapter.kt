/*
 * Lets Gson write a Kotlin Pair as a two-element JSON array [first, second] and read such an array
 * back. Each component is deserialized as Any, so the original types are not restored. With Gson's
 * default handling, numbers come back as Double and objects as maps, so [3,"a"] reads back as
 * Pair(3.0, "a").
 */
package com.fenvaro.camera.beauty.fu.data.base.gson

import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class PairTypeAdapter : JsonSerializer<Pair<*, *>>, JsonDeserializer<Pair<*, *>> {

    override fun serialize(src: Pair<*, *>, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
        val jsonArray = JsonArray()
        jsonArray.add(context.serialize(src.first))
        jsonArray.add(context.serialize(src.second))
        return jsonArray
    }

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): Pair<*, *> {
        // asJsonArray throws if the element is not an array. Index access throws if there are
        // fewer than two entries, and any entries after the second are ignored.
        val jsonArray = json.asJsonArray
        val first: Any? = context.deserialize(jsonArray[0], Any::class.java)
        val second: Any? = context.deserialize(jsonArray[1], Any::class.java)
        return Pair(first, second)
    }
}
