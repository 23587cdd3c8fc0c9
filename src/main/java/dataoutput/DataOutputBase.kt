package dataoutput

/**
 * An output of the image processor; its native instance is made by create() on first use.
 */
abstract class DataOutputBase {
    abstract fun create(): Long

    val nativePointer: Long by lazy { create() }
}
