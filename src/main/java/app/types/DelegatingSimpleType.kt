package app.types

import wj.g_2

/**
 * Every query is forwarded to delegate. Subclasses only decide how to wrap a new delegate.
 */
abstract class DelegatingSimpleType : d0_2() {
    abstract val delegate: d0_2
    override fun V0() = delegate.V0()
    override fun W0() = delegate.W0()
    override fun X0() = delegate.X0()
    override fun Y0() = delegate.Y0()
    override fun v() = delegate.v()

    /**
     * The refined delegate must be a d0_2 or the cast throws. Rewrapping keeps the subclass type.
     */
    override fun Z0(kotlinTypeRefiner: g_2): d0_2 =
        replaceDelegate(kotlinTypeRefiner.h_5(delegate) as d0_2)

    override fun c1(kotlinTypeRefiner: g_2): M0_2 = Z0(kotlinTypeRefiner)

    abstract fun replaceDelegate(delegate: d0_2): DelegatingSimpleType
}
