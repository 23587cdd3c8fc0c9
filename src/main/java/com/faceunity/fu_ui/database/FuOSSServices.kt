/*
 * Declares the same three Retrofit endpoints as FuCDNServices in a separate interface, so a second
 * Retrofit instance can serve them from its own base URL.
 */
package com.faceunity.fu_ui.database

import com.fenvaro.camera.beauty.fu.data.base.entity.sticker.JsonGroup
import com.faceunity.fu_ui.database.jsonBean.JsonStringBean
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Streaming

interface FuOSSServices {
    @GET("sticker_string.json")
    suspend fun loadStickerString(): MutableList<JsonStringBean>

    @GET("sticker_config.json")
    suspend fun loadStickerConfig(): JsonGroup

    @Streaming
    @GET("{path}")
    fun downloadSticker(@Path("path", encoded = true) path: String): Call<ResponseBody>

    companion object
}
