package event

/** Posted on EventBus when the gallery's media changed; selfChange marks a change the app made. */
class ChangeEvent(val selfChange: Boolean)
