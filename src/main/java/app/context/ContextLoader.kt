/*
 * Builds the makeup context list by inflating the R.xml.makeup_context resource again on every
 * load call, with no caching.
 */
package app.context

import app.makeup5.MakeupClassBean
import hd.filter.camera.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import android.content.Context
import app.makeup.data.MakeupDataSource
import makeup.config.MakeupConfigInflater

class ContextLoader(private val context: Context) : MakeupDataSource<MutableList<MakeupClassBean?>> {
    override suspend fun load(): MutableList<MakeupClassBean?> {
        // Parsing the XML resource is blocking work, so it runs on the IO dispatcher and callers
        // on the main thread only suspend.
        return withContext(Dispatchers.IO) {
            MakeupConfigInflater.inflateResId(context, R.xml.makeup_context)
        }
    }
}
