package com.faceunity.fu_ui.database.jsonBean

import com.google.gson.annotations.SerializedName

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
    @field:SerializedName("character_uuid")
    val character_uuid: String,
    @field:SerializedName("zh_CN")
    val zh_CN: String,
    @field:SerializedName("zh_TW")
    val zh_TW: String,
    @field:SerializedName("zh_HK")
    val zh_HK: String,
    @field:SerializedName("ar")
    val ar: String,
    @field:SerializedName("bn")
    val bn: String,
    @field:SerializedName("de")
    val de: String,
    @field:SerializedName("es")
    val es: String,
    @field:SerializedName("fr")
    val fr: String,
    @field:SerializedName("hi")
    val hi: String,
    @field:SerializedName("in")
    val _in: String,
    @field:SerializedName("it")
    val it: String,
    @field:SerializedName("ja")
    val ja: String,
    @field:SerializedName("ko")
    val ko: String,
    @field:SerializedName("ms")
    val ms: String,
    @field:SerializedName("pt")
    val pt: String,
    @field:SerializedName("ru")
    val ru: String,
    @field:SerializedName("th")
    val th: String,
    @field:SerializedName("tr")
    val tr: String,
    @field:SerializedName("en")
    val en: String,
    @field:SerializedName("fil")
    val fil: String,
    @field:SerializedName("ur")
    val ur: String,
    @field:SerializedName("vi")
    val vi: String
)
