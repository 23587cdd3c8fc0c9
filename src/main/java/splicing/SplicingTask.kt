package splicing

import android.content.Context
import tasks.Task

/** Prepares a splicing template by name for its layer; like PosterTask there is nothing to fetch. */
class SplicingTask(@JvmField val name: String?, @JvmField val template: SplicingTemplate?) : Task() {
    override fun run(context: Context) {
    }
}
