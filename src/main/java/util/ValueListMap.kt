package util

/** Values kept in the order their keys first came, read back as a list. */
class ValueListMap<K, V> : LinkedHashMap<K, V>() {
    fun valueList(): List<V> = values.toList()
}
