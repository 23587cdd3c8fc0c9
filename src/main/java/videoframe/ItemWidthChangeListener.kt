package videoframe

/** Told the frame count and the width of one frame once the strip has its first layout. */
fun interface ItemWidthChangeListener {
    fun onItemWidthChanged(count: Int, itemWidth: Int)
}
