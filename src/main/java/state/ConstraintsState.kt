package state

/** Whether a constraint holds work back: Constrained carries the limit it reached. */
sealed class ConstraintsState {
    data class Constrained(val maxCount: Int) : ConstraintsState()

    object NotConstrained : ConstraintsState()
}
