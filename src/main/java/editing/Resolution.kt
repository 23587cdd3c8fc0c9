package editing

/** Output sizes; the number is the long side in pixels. */
enum class Resolution(val size: Int) {
    P720(720),
    P1024(1024),
    P1080(1080),
    P1660(1660),
    P1920(1920),
    P2048(2048),
    P3200(3200),
    P4096(4096);

    /** Width and height for the ratio, the long side being this size: 1920 at 2:3 is 1280 x 1920. */
    fun convert(ratio: AspectRatio): Pair<Int?, Int?> =
        if (ratio.width >= ratio.height) {
            Pair(size, size * ratio.height / ratio.width)
        } else {
            Pair(size * ratio.width / ratio.height, size)
        }
}
