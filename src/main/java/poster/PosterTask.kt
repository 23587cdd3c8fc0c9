package poster

import android.content.Context
import tasks.Task

/**
 * Prepares a poster template by name for its layer. Templates are drawn from their data, so
 * there is nothing to fetch; the layer redraws when the task comes back.
 */
class PosterTask(@JvmField val name: String?, @JvmField val data: PosterData?) : Task() {
    override fun run(context: Context) {
    }
}
