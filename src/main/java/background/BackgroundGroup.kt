package background

/** A group of background choices, as the background panel lists them. */
class BackgroundGroup(@JvmField val id: Long, @JvmField val name: String) {
    @JvmField var position = 0
    @JvmField val items = ArrayList<BackgroundItem>()
}
