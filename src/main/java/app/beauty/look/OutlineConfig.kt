package app.beauty.look

/** The outline drawn around the person by an outline background: its colour, gap and width. */
data class OutlineConfig(
    val colorB: Int,
    val colorG: Int,
    val colorR: Int,
    val lineGap: Int,
    val lineSize: Int,
)
