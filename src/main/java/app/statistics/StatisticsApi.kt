package app.statistics

import android.content.Context
import app.camera.settings.MmkvPreferences
import com.fenvaro.promotion.statistics.po.QueryEventResult
import com.fenvaro.promotion.statistics.po.UserResult
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import hd.filter.camera.R
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The statistics server: user reports and event counts. Its address is the app's
 * statistics_server setting, or the address stored under KEY_SERVER when one is.
 */
interface StatisticsApi {

    @FormUrlEncoded
    @POST("statistics/user")
    fun statisticsUser(@HeaderMap head: Map<String, String>, @FieldMap body: Map<String, String>): Call<UserResult>

    @GET("statistics/event")
    fun queryStatisticsEvent(
        @Query("app_id") appName: String,
        @Query("ev_total") eventName: String,
        @Query("page_size") pageSize: Int
    ): Call<QueryEventResult>

    companion object {
        /** The statistics server's address setting (MMKV). */
        const val KEY_SERVER = "key_statistics_server"

        @JvmStatic
        @JvmOverloads
        fun getService(context: Context, debug: Boolean = false): StatisticsApi {
            // Queries (debug) wait longer for the server than the daily user report.
            val client = OkHttpClient.Builder().callTimeout(if (debug) 30L else 10L, java.util.concurrent.TimeUnit.SECONDS)
            val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
            return Retrofit.Builder()
                .baseUrl(MmkvPreferences.getString(KEY_SERVER, "")?.takeIf { it.isNotEmpty() }
                    ?: context.getString(R.string.statistics_server))
                .client(client.build())
                .addConverterFactory(MoshiConverterFactory.create(moshi))
                .build()
                .create(StatisticsApi::class.java)
        }
    }
}
