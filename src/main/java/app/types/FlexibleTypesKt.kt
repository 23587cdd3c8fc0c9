package app.types

val S_2.isFlexible: Boolean
    get() = a1() is I_2

/**
 * A d0_2 is its own bound. An I_2 gives f1() here and g1() below. Any other kind throws.
 */
val S_2.lowerIfFlexible: d0_2
    get() = when (val type = a1()) {
        is d0_2 -> type
        is I_2 -> type.f1()
        else -> throw NoWhenBranchMatchedException()
    }

val S_2.upperIfFlexible: d0_2
    get() = when (val type = a1()) {
        is d0_2 -> type
        is I_2 -> type.g1()
        else -> throw NoWhenBranchMatchedException()
    }

/**
 * This throws ClassCastException unless isFlexible holds.
 */
val S_2.asFlexibleType: I_2
    get() = a1() as I_2
