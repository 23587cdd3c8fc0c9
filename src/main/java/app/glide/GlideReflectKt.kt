/*
 * Reaches into a Glide instance with reflection to pull out private parts of its Engine. a returns
 * the memory cache and active resources, wrapped with the Glide and Engine in r_2, and b returns
 * the disk cache. c builds an EngineKey for a string. Reflection failures are printed and turned
 * into null.
 */
@file:JvmName("t_2")

package app.glide

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.cache.DiskCache
import com.bumptech.glide.load.engine.cache.DiskCacheAdapter
import com.bumptech.glide.load.engine.cache.MemoryCache
import com.bumptech.glide.request.RequestOptions
import java.io.File

// 通过反射获取Glide内部状态
fun a(glide: Glide): r_2? {
    return try {
        // These field names must match Glide's private fields; a missing field throws
        // NoSuchFieldException and a wrong type throws ClassCastException, and both are caught
        // below.
        val engineField = glide.javaClass.getDeclaredField("engine")
        engineField.isAccessible = true
        val engine = engineField.get(glide) as Engine

        val cacheField = engine.javaClass.getDeclaredField("cache")
        cacheField.isAccessible = true
        val memoryCache = cacheField.get(engine) as MemoryCache

        val activeResourcesField = engine.javaClass.getDeclaredField("activeResources")
        activeResourcesField.isAccessible = true
        val activeResources = activeResourcesField.get(engine) as ActiveResources

        r_2(
            glide,
            engine,
            memoryCache,
            activeResources
        )
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

// Glide扩展函数获取DiskCache
fun Glide.b(): DiskCache? {
    return try {
        val engineField = this.javaClass.getDeclaredField("engine")
        engineField.isAccessible = true
        val engine = engineField.get(this) as Engine

        val diskCacheProviderField = engine.javaClass.getDeclaredField("diskCacheProvider")
        diskCacheProviderField.isAccessible = true
        val diskCacheProvider = diskCacheProviderField.get(engine) as DecodeJob.DiskCacheProvider

        val diskCache = diskCacheProvider.diskCache
        if (diskCache !is DiskCacheAdapter) diskCache else null // 确保不是空实现
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

fun c(key: String): EngineKey {
    // Default RequestOptions supply the signature, transformations, resource class and options,
    // with zero size and File as the transcode class, so only the string varies between keys.
    val options = RequestOptions()
    return EngineKey(
        /* model = */ key,
        /* signature = */ options.signature,
        /* width = */ 0,
        /* height = */ 0,
        /* transformations = */ options.transformations,
        /* resourceClass = */ options.resourceClass,
        /* transcodeClass = */ File::class.java,
        /* options = */ options.options
    )
}
