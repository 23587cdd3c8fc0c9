package events

/** The shortest video length a picker accepts has changed (posted on EventBus). */
class MinDurationChangedEvent
