package e8

/** The listener a PlayerController holds; the first commit calls none of its members. */
interface InAppBillingManager
