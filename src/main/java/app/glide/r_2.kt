@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE")

package app.glide

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.ActiveResources
import com.bumptech.glide.load.engine.Engine
import com.bumptech.glide.load.engine.cache.MemoryCache

/**
 * Glide's internal state as read by reflection in GlideReflectKt.a: the engine, its memory cache
 * and its active resources.
 */
data class r_2(
    val glide: Glide,
    val engine: Engine,
    val memoryCache: MemoryCache,
    val activeResources: ActiveResources,
)
