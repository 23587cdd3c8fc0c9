/*
 * Supplies built-in look groups loaded through LookAssetLoader from LookResources.looks. It holds
 * no user looks, so observeLooks emits a single empty list. Each load builds new groups and fills
 * in any missing secondary and primary options.
 */
package app.makeup.data

import android.content.Context
import app.makeup.asset.LookAssetLoader
import app.makeup.res.LookResources
import app.makeup5.LookBean
import app.makeup5.LookGroup
import app.makeup5.LookShape
import app.makeup5.LookSkin
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class LookXmlDataSource(
    private val context: Context,
) : LookDataSource {
    override fun observeLooks(): Flow<List<LookBean>> = flow {
        emit(emptyList())
    }

    override suspend fun loadDefaultLooks(): List<LookGroup> = loadLooksFromAssets()

    private suspend fun loadLooksFromAssets(): List<LookGroup> {
        val groups = LookAssetLoader().load(context, LookResources.looks)
        groups.forEach { group ->
            for (i in group.looks.indices) {
                val bean = group.looks[i]
                // Null shape and skin options are replaced in place with fresh LookShape and
                // LookSkin instances, so callers can read these fields as non-null.
                if (bean.secondaryOptions == null) {
                    bean.secondaryOptions = LookShape()
                }
                if (bean.primaryOptions == null) {
                    bean.primaryOptions = LookSkin()
                }
            }
        }
        return groups
    }
}
