package app.types

import kotlin.reflect.jvm.internal.impl.types.FlexibleType
import kotlin.reflect.jvm.internal.impl.types.KotlinType
import kotlin.reflect.jvm.internal.impl.types.SimpleType

val KotlinType.isFlexible: Boolean
    get() = unwrap() is FlexibleType

/**
 * A SimpleType is its own bound. A FlexibleType gives its lowerBound here and its upperBound below. Any other kind throws.
 */
val KotlinType.lowerIfFlexible: SimpleType
    get() = when (val type = unwrap()) {
        is SimpleType -> type
        is FlexibleType -> type.lowerBound
        else -> throw NoWhenBranchMatchedException()
    }

val KotlinType.upperIfFlexible: SimpleType
    get() = when (val type = unwrap()) {
        is SimpleType -> type
        is FlexibleType -> type.upperBound
        else -> throw NoWhenBranchMatchedException()
    }

/**
 * This throws ClassCastException unless isFlexible holds.
 */
val KotlinType.asFlexibleType: FlexibleType
    get() = unwrap() as FlexibleType
