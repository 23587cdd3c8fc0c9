package background

/** The screen that stores the background groups a BackgroundLoader prepared. */
interface BackgroundListener
