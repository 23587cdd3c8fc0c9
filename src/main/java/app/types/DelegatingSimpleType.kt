package app.types

import kotlin.reflect.jvm.internal.impl.types.SimpleType as d0_2
import kotlin.reflect.jvm.internal.impl.types.checker.KotlinTypeRefiner as g_2

/**
 * Every query is forwarded to delegate. Subclasses only decide how to wrap a new delegate.
 */
abstract class DelegatingSimpleType : d0_2() {
    abstract val delegate: d0_2
    override fun getConstructor() = delegate.constructor
    override fun getArguments() = delegate.arguments
    override fun isMarkedNullable() = delegate.isMarkedNullable
    override fun getMemberScope() = delegate.memberScope
    override fun getAttributes() = delegate.attributes

    /**
     * The refined delegate must be a d0_2 or the cast throws. Rewrapping keeps the subclass type.
     */
    override fun refine(kotlinTypeRefiner: g_2): d0_2 =
        replaceDelegate(kotlinTypeRefiner.refineType(delegate) as d0_2)

    abstract fun replaceDelegate(delegate: d0_2): DelegatingSimpleType
}
