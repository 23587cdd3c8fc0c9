package app.context

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import android.content.Context
import app.makeup.data.MakeupDataSource
import makeup.config.MakeupConfigInflater

class ContextLoader(private val context: Context) : MakeupDataSource<MakeupConfig> {
    override suspend fun load(): MakeupConfig {
        return withContext(Dispatchers.IO) {
            // XML inflation blocks, so it runs on IO and load() may be called from the main
            // thread.
            MakeupConfigInflater.inflateResId(context, R.xml.makeup_context)
        }
    }
}
