/*
 * Declares two suspending, form-encoded Retrofit POST calls: one asks for a captcha for an email
 * address in a given language, and the other checks a code for that address. Both return the raw
 * Response, so callers must check the status and read the body themselves.
 */
package com.fenvaro.notes.encryption.network.service

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface EmailService {
    @FormUrlEncoded
    @POST("api/email/sendCaptcha")
    suspend fun sendEmailCaptcha(
        @Field("email") email: String,
        @Field("lang") lang: String
    ): Response<ResponseBody>

    @FormUrlEncoded
    @POST("api/email/validateCaptcha")
    suspend fun validateEmailCaptcha(
        @Field("email") email: String,
        @Field("code") code: String
    ): Response<ResponseBody>
}
