/*
 * Declares the Retrofit endpoints for sticker data. Each sticker call has a release path under
 * sticker/ and a Debug twin under sticker_test/. Version strings, the config group and the string
 * list load as suspend calls. File downloads return a Call that the caller must execute.
 */
package com.fenvaro.camera.beauty.fu.data.base

import com.fenvaro.camera.beauty.fu.data.base.entity.sticker.JsonGroup
import com.fenvaro.camera.beauty.fu.data.base.entity.sticker.JsonStringBean
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Streaming

interface FuRemoteDataService {

    @GET("sticker/version")
    suspend fun getVersion(): String

    @GET("sticker_test/version")
    suspend fun getVersionDebug(): String

    @GET("sticker/strings_version")
    suspend fun getStringsVersion(): String

    @GET("sticker_test/strings_version")
    suspend fun getStringsVersionDebug(): String

    @GET("sticker/sticker_config.json")
    suspend fun loadStickerConfig(): JsonGroup

    @GET("sticker_test/sticker_config.json")
    suspend fun loadStickerConfigDebug(): JsonGroup

    @GET("sticker/sticker_string.json")
    suspend fun loadStickerString(): MutableList<JsonStringBean>

    @GET("sticker_test/sticker_string.json")
    suspend fun loadStickerStringDebug(): MutableList<JsonStringBean>

    @Streaming
    @GET("sticker/{path}")
    fun downloadSticker(@Path("path", encoded = true) path: String): Call<ResponseBody>

    @Streaming
    @GET("sticker_test/{path}")
    fun downloadStickerDebug(@Path("path", encoded = true) path: String): Call<ResponseBody>?

    @Streaming
    @GET("makeup/comb/{filename}")
    fun downloadMakeupCombBundle(@Path("filename") filename: String): Call<ResponseBody>?
}
