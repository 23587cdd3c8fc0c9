package ui

/**
 * Keys of the extras that open the VIP paywall; the paywall fragment gets the intent's extras as
 * its arguments.
 */
object BillingExtras {
    /** The paywall's portrait background image. */
    @JvmStatic
    fun extraKey(): String = "background_p"
}
