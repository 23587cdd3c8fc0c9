package beauty.model

/** The human-outline background's look: line strength, drawing mode and colour. */
data class HumanParams(
    val strength: Double,
    val mode: Int,
    val red: Double,
    val green: Double,
    val blue: Double,
)
