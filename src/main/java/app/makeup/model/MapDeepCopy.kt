/*
 * Copies a two-level map of pairs, giving each pair its own mutable copy of its inner map.
 */
package app.makeup.model

fun <K, V> Map<K, Map<K, Pair<V, Map<*, *>>>>.deepCopy(): Map<K, Map<K, Pair<V, Map<*, *>>>> {
    val result = mapValues { (_, m) ->
        m.mapValues { (_, p) ->
            p.copy(second = p.second.toMutableMap())
        }
    }
    return result
}
