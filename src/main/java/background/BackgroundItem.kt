package background

/**
 * A background choice: a colour, or a picture (path) of some category ("photo" for the user's
 * own). groupId ties it to its group.
 */
class BackgroundItem(@JvmField val id: Long, @JvmField val groupId: Long) {
    @JvmField var category: String = "color"
    @JvmField var color: Int = 0
    @JvmField var path: String? = null
    @JvmField var position = 0
}
