package ads

/**
 * An Application that says whether ads run in it.
 */
interface AdApplication {
    val isAdEnabled: Boolean
}
