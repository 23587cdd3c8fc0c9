package grouping

/** Groups in the order their keys first came. */
class GroupMap<K, V> : LinkedHashMap<K, V>()
