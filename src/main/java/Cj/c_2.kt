package Cj

/**
 * Base of the maps that store values by dense integer keys (ArrayMapImpl): e() gives the number of
 * values held, f(index, value) stores one, get(index) reads one (null where none is stored), and
 * iterating yields the stored values.
 */
abstract class c_2<T : Any> : Iterable<T> {
    abstract fun e(): Int

    abstract fun f(index: Int, value: T)

    abstract operator fun get(index: Int): T?
}
