package app.dialog3

/**
 * Listener slot of the timeline's fast-scroll view (TimeScrollView).
 */
interface TimeScrollCallback
