package preview

/** The selector preview's name for the program's no-op transition listener. */
typealias TransitionListenerAdapter = base.SimpleTransitionListener
