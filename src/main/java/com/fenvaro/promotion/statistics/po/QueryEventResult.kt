/*
 * A Moshi-generated adapter parses a response whose head object and data array become head and
 * events.
 */
package com.fenvaro.promotion.statistics.po

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 获取事件执行情况结果
 */
@JsonClass(generateAdapter = true)
data class QueryEventResult(
    /** 应用信息 */
    @Json(name = "head")
    val head: Head,
    /** 事件详情 */
    @Json(name = "data")
    val events: List<QueryEvent>
) {
    override fun toString(): String {
        return "QueryEventResult(head=$head, events=$events)"
    }


}
