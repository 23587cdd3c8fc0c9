package e8

/** The listener a PlayerController holds; it declares no members. */
interface InAppBillingManager
