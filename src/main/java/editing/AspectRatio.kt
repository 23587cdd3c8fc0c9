/*
 * Fixed width:height pairs; value divides them, so 16:9 gives about 1.78.
 */
package editing

/** Canvas ratios, width to height. */
enum class AspectRatio(val width: Int, val height: Int) {
    OneToOne(1, 1),
    TwoToThree(2, 3),
    ThreeToTwo(3, 2),
    ThreeToFour(3, 4),
    FourToThree(4, 3),
    NineToSixteen(9, 16),
    SixteenToNine(16, 9);

    val value: Float get() = width.toFloat() / height
}
