/*
 * Represents a named event tied to a user. Two events with the same eventId are equal even if
 * their names or users differ.
 */
package com.fenvaro.promotion.statistics.po

/**
 * Equality and hash code depend on [eventId] only.
 */
data class Event(
    val eventId: Long = 0,
    val eventName: String,
    var userId: String = ""
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires the exact Event class, so null and any other type are never equal.
        if (other?.javaClass != Event::class.java) return false

        other as Event

        if (eventId != other.eventId) return false

        return true
    }

    override fun hashCode(): Int {
        return eventId.hashCode()
    }

    override fun toString(): String {
        return "Event(eventId=$eventId, eventName=$eventName, userId=$userId)"
    }
}
