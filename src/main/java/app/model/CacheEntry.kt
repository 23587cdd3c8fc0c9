package app.model

/**
 * A transcoded copy of an input file, stored as a TransformerRecord row. The lengths let a later
 * call tell whether either file changed since.
 */
data class CacheEntry(
    val inputPath: String,
    val inputLength: Long,
    val outputPath: String,
    val outputLength: Long,
) {
    var id: Long = 0
}
