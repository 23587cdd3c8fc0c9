package com.fenvaro.promotion.statistics.po

import com.squareup.moshi.Json

/**
 * The server's reply to a user report.
 */
data class UserResult(
    @Json(name = "head")
    val head: Head
)
