package com.faceunity.fu_ui.widget.circle

/**
 * The four sector colours of a [ColorfulCircleView], by quadrant: primary upper right, secondary
 * upper left, tertiary lower right, quaternary lower left; [fillMode] says how many it draws.
 */
class CircleFillColor(
    private val color1: Int,
    private val color2: Int,
    private val color3: Int,
    private val color4: Int,
    private val fillMode: FillMode?,
) {
    fun primaryColor() = color1
    fun secondaryColor() = color2
    fun tertiaryColor() = color3
    fun quaternaryColor() = color4
    fun fillMode() = fillMode

    /** One to four sectors; the value is the `circleFillMode` attribute's code. */
    enum class FillMode(val value: Int) {
        SINGLE(0),
        DOUBLE(1),
        TRIPLE(2),
        QUADRUPLE(3);

        companion object {
            /** An unknown code gives no mode, and the view draws nothing. */
            fun fromInt(value: Int): FillMode? = values().firstOrNull { it.value == value }
        }
    }
}
