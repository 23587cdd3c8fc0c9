package com.faceunity.fu_ui.database.jsonBean

import com.google.gson.annotations.SerializedName as b_2

/**
 * character_uuid 对应的多语言文本
 * zh_CN:中文简体
 * zh_TW:中文繁体
 * zh_HK:中文繁体(香港)
 * en:英文
 * ms:	马来文	马来西亚、文莱、爪哇
 * fr:	法文	法国、瓦隆尼亞、比利时
 * de:	德文	德国、列支顿斯登、卢森堡
 * it:	意大利文	意大利、瑞士、圣马力诺
 * pt:	葡萄牙文	巴西、葡萄牙
 * es:	西班牙文	西班牙、墨西哥、拉丁美洲等
 * ru:	俄文	俄国、哈萨克
 * ja:	日文	日本
 * ko:	韩文	南韩、北韩
 */
data class JsonStringBean(
    @field:b_2("character_uuid")
    val character_uuid: String,
    @field:b_2("zh_CN")
    val zh_CN: String,
    @field:b_2("zh_TW")
    val zh_TW: String,
    @field:b_2("zh_HK")
    val zh_HK: String,
    @field:b_2("ar")
    val ar: String,
    @field:b_2("bn")
    val bn: String,
    @field:b_2("de")
    val de: String,
    @field:b_2("es")
    val es: String,
    @field:b_2("fr")
    val fr: String,
    @field:b_2("hi")
    val hi: String,
    @field:b_2("in")
    val _in: String,
    @field:b_2("it")
    val it: String,
    @field:b_2("ja")
    val ja: String,
    @field:b_2("ko")
    val ko: String,
    @field:b_2("ms")
    val ms: String,
    @field:b_2("pt")
    val pt: String,
    @field:b_2("ru")
    val ru: String,
    @field:b_2("th")
    val th: String,
    @field:b_2("tr")
    val tr: String,
    @field:b_2("en")
    val en: String,
    @field:b_2("fil")
    val fil: String,
    @field:b_2("ur")
    val ur: String,
    @field:b_2("vi")
    val vi: String
)
