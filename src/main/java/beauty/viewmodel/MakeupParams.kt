package beauty.viewmodel

/**
 * The saved makeup of one makeup class: KEY_MAKEUP_OPTION and KEY_MAKEUP_SUB_OPTION, each the chosen
 * key with its values (makeup.MakeupController).
 */
typealias MakeupParams = Map<String, Pair<String, Map<String, Any>>>
