package app.types

import kotlin.reflect.jvm.internal.impl.types.FlexibleType as I_2
import kotlin.reflect.jvm.internal.impl.types.KotlinType as S_2
import kotlin.reflect.jvm.internal.impl.types.SimpleType as d0_2

val S_2.isFlexible: Boolean
    get() = unwrap() is I_2

/**
 * A d0_2 is its own bound. An I_2 gives f1() here and g1() below. Any other kind throws.
 */
val S_2.lowerIfFlexible: d0_2
    get() = when (val type = unwrap()) {
        is d0_2 -> type
        is I_2 -> type.lowerBound
        else -> throw NoWhenBranchMatchedException()
    }

val S_2.upperIfFlexible: d0_2
    get() = when (val type = unwrap()) {
        is d0_2 -> type
        is I_2 -> type.upperBound
        else -> throw NoWhenBranchMatchedException()
    }

/**
 * This throws ClassCastException unless isFlexible holds.
 */
val S_2.asFlexibleType: I_2
    get() = unwrap() as I_2
