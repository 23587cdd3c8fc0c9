package Cj

import java.util.Arrays

/**
 * Special-purpose map for storing values by dense integer keys.
 *
 * @param T the element type
 */
class ArrayMapImpl<T : Any>(private var a: Array<Any?>, private var b: Int) : c_2<T>() {
    /**
     * Creates an empty `ArrayMapImpl`.
     */
    constructor() : this(arrayOfNulls<Any>(20), 0)

    /**
     * Ensures that the internal storage is large enough to contain the `toIndex` argument.
     */
    private fun h(toIndex: Int) {
        if (a.size > toIndex) {
            return
        }
        // Doubles until the capacity exceeds toIndex, e.g. size 20 and index 50 grow to 40, then
        // 80.
        var newCap = a.size
        do {
            newCap *= 2
        } while (newCap <= toIndex)
        a = Arrays.copyOf(a, newCap)
    }

    override fun e(): Int {
        return b
    }

    override fun f(index: Int, value: T) {
        h(index)
        // The count grows only when an empty slot is filled; overwriting an existing value keeps
        // it.
        if (a[index] == null) {
            b = e() + 1
        }
        a[index] = value
    }

    override fun get(index: Int): T? {
        // An index beyond the array returns null instead of throwing.
        return a.getOrNull(index) as T?
    }

    override fun iterator(): Iterator<T> {
        return object : AbstractIterator<T>() {
            private var c: Int = -1

            override fun computeNext() {
                // Empty slots are skipped, so values come out in index order.
                while (++c < a.size) {
                    if (a[c] != null) {
                        break
                    }
                }
                if (c >= a.size) {
                    done()
                } else {
                    setNext(a[c] as T)
                }
            }
        }
    }

    companion object
}
