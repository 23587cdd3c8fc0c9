/*
 * Holds one Gson-mapped row of localized text for a character_uuid, with one String per locale key
 * from zh_CN to vi. Equality, hashing and toString all cover the same twenty-three fields in
 * declaration order.
 */
package com.fenvaro.camera.beauty.fu.data.base.entity.sticker

import com.google.gson.annotations.SerializedName

class JsonStringBean(
    @SerializedName("character_uuid") val characterUuid:String,
    @SerializedName("zh_CN") val zhCn:String,
    @SerializedName("zh_TW") val zhTw:String,
    @SerializedName("zh_HK") val zhHk:String,
    @SerializedName("ar") val arabic:String,
    @SerializedName("bn") val bengali:String,
    @SerializedName("de") val german:String,
    @SerializedName("es") val spanish:String,
    @SerializedName("fr") val french:String,
    @SerializedName("hi") val hindi:String,
    @SerializedName("in") val indonesian:String,
    @SerializedName("it") val italian:String,
    @SerializedName("ja") val japanese:String,
    @SerializedName("ko") val korean:String,
    @SerializedName("ms") val malay:String,
    @SerializedName("pt") val portuguese:String,
    @SerializedName("ru") val russian:String,
    @SerializedName("th") val thai:String,
    @SerializedName("tr") val turkish:String,
    @SerializedName("en") val english:String,
    @SerializedName("fil") val filipino:String,
    @SerializedName("ur") val urdu:String,
    @SerializedName("vi") val vietnamese:String
) {
    /**
     * The beans are compared field by field in declaration order, starting with characterUuid. Two
     * beans that share a character_uuid but differ in any single locale string are unequal. So a
     * changed translation counts as a different bean in sets and maps.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is JsonStringBean) return false
        if (characterUuid != other.characterUuid) return false
        if (zhCn != other.zhCn) return false
        if (zhTw != other.zhTw) return false
        if (zhHk != other.zhHk) return false
        if (arabic != other.arabic) return false
        if (bengali != other.bengali) return false
        if (german != other.german) return false
        if (spanish != other.spanish) return false
        if (french != other.french) return false
        if (hindi != other.hindi) return false
        if (indonesian != other.indonesian) return false
        if (italian != other.italian) return false
        if (japanese != other.japanese) return false
        if (korean != other.korean) return false
        if (malay != other.malay) return false
        if (portuguese != other.portuguese) return false
        if (russian != other.russian) return false
        if (thai != other.thai) return false
        if (turkish != other.turkish) return false
        if (english != other.english) return false
        if (filipino != other.filipino) return false
        if (urdu != other.urdu) return false
        if (vietnamese != other.vietnamese) return false

        return true
    }

    /**
     * Uses the usual multiply-by-31 fold in declaration order. The result starts at
     * characterUuid's hash, and each later field does result = 31 * result + its hash. Int
     * overflow wraps silently. For example, field hashes of 1 and then 2 give 31 * 1 + 2 = 33
     * after the second step. Reordering these lines changes every hash value, though equal beans
     * would still hash equal.
     */
    override fun hashCode(): Int {
        var result = characterUuid.hashCode()
        result = 31 * result + zhCn.hashCode()
        result = 31 * result + zhTw.hashCode()
        result = 31 * result + zhHk.hashCode()
        result = 31 * result + arabic.hashCode()
        result = 31 * result + bengali.hashCode()
        result = 31 * result + german.hashCode()
        result = 31 * result + spanish.hashCode()
        result = 31 * result + french.hashCode()
        result = 31 * result + hindi.hashCode()
        result = 31 * result + indonesian.hashCode()
        result = 31 * result + italian.hashCode()
        result = 31 * result + japanese.hashCode()
        result = 31 * result + korean.hashCode()
        result = 31 * result + malay.hashCode()
        result = 31 * result + portuguese.hashCode()
        result = 31 * result + russian.hashCode()
        result = 31 * result + thai.hashCode()
        result = 31 * result + turkish.hashCode()
        result = 31 * result + english.hashCode()
        result = 31 * result + filipino.hashCode()
        result = 31 * result + urdu.hashCode()
        result = 31 * result + vietnamese.hashCode()
        return result
    }

    /**
     * The labels repeat the JSON keys, except that Indonesian is printed as _in. A log line can
     * therefore be matched to source keys by name for every field but that one.
     */
    override fun toString(): String {
        return "JsonStringBean(character_uuid=$characterUuid, zh_CN=$zhCn, zh_TW=$zhTw, zh_HK=$zhHk, ar=$arabic, bn=$bengali, de=$german, es=$spanish, fr=$french, hi=$hindi, _in=$indonesian, it=$italian, ja=$japanese, ko=$korean, ms=$malay, pt=$portuguese, ru=$russian, th=$thai, tr=$turkish, en=$english, fil=$filipino, ur=$urdu, vi=$vietnamese)"
    }


}
