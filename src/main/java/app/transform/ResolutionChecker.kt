package app.transform

/** Whether a video's frame fits a quality level given by its short side (1080, 1440, 2160). */
class ResolutionChecker {
    fun fits(limit: Int, width: Int, height: Int): Boolean = minOf(width, height) <= limit

    companion object {
        @JvmField
        val instance = ResolutionChecker()
    }
}
