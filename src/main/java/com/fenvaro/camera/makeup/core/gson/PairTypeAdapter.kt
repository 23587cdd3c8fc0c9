/*
 * Converts a Kotlin Pair to and from a JSON array whose element 0 holds first and element 1 holds
 * second, with each element handled by the surrounding Gson context.
 */
package com.fenvaro.camera.makeup.core.gson

import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

/**
 * Reads and writes a [Pair] as a two-element JSON array.
 */
class PairTypeAdapter: JsonSerializer<Pair<*, *>>, JsonDeserializer<Pair<*, *>> {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext,
    ): Pair<*, *> {
        val pairArray = json.asJsonArray
        // Elements are read as Any, so Gson picks a generic type, and a JSON number comes back as
        // a Double. An array with fewer than two elements throws, and any extra elements are
        // ignored.
        val first = context.deserialize<Any>(pairArray[0], Any::class.java)
        val secend = context.deserialize<Any>(pairArray[1], Any::class.java)
        return Pair(first, secend)
    }

    override fun serialize(
        pair: Pair<*, *>,
        typeOfSrc: Type,
        context: JsonSerializationContext,
    ): JsonElement {
        val jsonArray = JsonArray()
        jsonArray.add(context.serialize(pair.first))
        jsonArray.add(context.serialize(pair.second))
        return jsonArray
    }
}
