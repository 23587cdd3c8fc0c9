package app.dialog3

/** Checks and receives the text of an input dialog. */
interface InputListener {
    fun isValid(text: String): Boolean

    fun onConfirm(text: String)
}
