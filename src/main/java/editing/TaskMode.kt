package editing

/** Preview tasks work on screen-sized pictures; Save tasks on full-size ones. */
enum class TaskMode { Preview, Save }
