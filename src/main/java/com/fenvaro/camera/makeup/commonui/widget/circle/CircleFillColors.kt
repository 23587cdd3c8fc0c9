package com.fenvaro.camera.makeup.commonui.widget.circle

/**
 * The four sector colours of a [ColorfulCircleView] and how many sectors it draws.
 */
data class CircleFillColors(
    val quadrantFourColor: Int,
    val quadrantThreeColor: Int,
    val quadrantTwoColor: Int,
    val quadrantOneColor: Int,
    val fillMode: FillMode,
) {
    /** One to four sectors; the value is the `circleFillMode` attribute's code. */
    enum class FillMode(val value: Int) {
        SINGLE(0),
        DOUBLE(1),
        TRIPLE(2),
        QUADRUPLE(3);

        companion object {
            /** An unknown code draws a single sector. */
            fun fromValue(value: Int): FillMode = values().firstOrNull { it.value == value } ?: SINGLE
        }
    }
}
