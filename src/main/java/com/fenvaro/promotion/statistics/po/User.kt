/*
 * Identifies an upload record by id and uploadTime, which alone drive equality and hashing.
 * uploadTime defaults to Long.MIN_VALUE when it is not given.
 */
package com.fenvaro.promotion.statistics.po

data class User(
    val id: String,
    var uploadTime: Long = Long.MIN_VALUE
) {

    /**
     * Declared outside the constructor, so equals, hashCode and toString ignore appName and
     * appVer.
     */
    var appName: String = ""
    var appVer: String = ""

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is User) return false

        if (id != other.id) return false
        return uploadTime == other.uploadTime
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + uploadTime.hashCode()
        return result
    }

    override fun toString(): String {
        return "User(id=$id, uploadTime=$uploadTime)"
    }
}
