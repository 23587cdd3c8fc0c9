package com.fenvaro.promotion.statistics.po

import com.squareup.moshi.Json

/**
 * The reply's status: 200 when the server took the request.
 */
data class Head(
    @Json(name = "code")
    val code: Int
)
