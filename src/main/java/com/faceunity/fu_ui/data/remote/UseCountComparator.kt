/*
 * Sorts query events by value, largest first, by swapping the arguments.
 */
package com.faceunity.fu_ui.data.remote

import com.fenvaro.promotion.statistics.po.QueryEvent

class UseCountComparator : Comparator<QueryEvent> {
    override fun compare(first: QueryEvent, second: QueryEvent): Int =
        compareValues(second.value, first.value)

}
