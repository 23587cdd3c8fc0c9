package app.types

import kotlin.reflect.jvm.internal.impl.types.SimpleType
import kotlin.reflect.jvm.internal.impl.types.checker.KotlinTypeRefiner

/**
 * Every query is forwarded to delegate. Subclasses only decide how to wrap a new delegate.
 */
abstract class DelegatingSimpleType : SimpleType() {
    abstract val delegate: SimpleType
    override fun getConstructor() = delegate.constructor
    override fun getArguments() = delegate.arguments
    override fun isMarkedNullable() = delegate.isMarkedNullable
    override fun getMemberScope() = delegate.memberScope
    override fun getAttributes() = delegate.attributes

    /**
     * The refined delegate must be a SimpleType or the cast throws. Rewrapping keeps the subclass type.
     */
    override fun refine(kotlinTypeRefiner: KotlinTypeRefiner): SimpleType =
        replaceDelegate(kotlinTypeRefiner.refineType(delegate) as SimpleType)

    abstract fun replaceDelegate(delegate: SimpleType): DelegatingSimpleType
}
