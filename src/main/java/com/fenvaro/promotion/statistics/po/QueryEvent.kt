/*
 * Holds one event's accumulated trigger count, read by Moshi from the app_id, ev_total and val
 * JSON fields.
 */
package com.fenvaro.promotion.statistics.po

import com.squareup.moshi.Json

/**
 * 获取事件累计触发情况
 */
data class QueryEvent(
    /** AppId  */
    @Json(name = "app_id")
    val appId: String,
    /** 活动名称  */
    @Json(name = "ev_total")
    val eventName: String,
    /** 触发次数  */
    @Json(name = "val")
    val value: Int
) {

    override fun toString(): String {
        return "QueryEvent(appId=$appId, eventName=$eventName, value=$value)"
    }

}
