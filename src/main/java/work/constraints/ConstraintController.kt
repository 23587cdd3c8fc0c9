/*
 * Turns a ConstraintTracker<T> into a constraint check. Subclasses decide whether a tracked value
 * is within limit. The controller applies that decision both to a one-off check of the tracker's
 * current state and to a flow that maps each tracker update to a ConstraintsState.
 */
package work.constraints

import androidx.work.impl.model.WorkSpec
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import state.ConstraintsState
import androidx.work.impl.constraints.ConstraintListener
import androidx.work.impl.constraints.trackers.ConstraintTracker
import androidx.work.Constraints

abstract class ConstraintController<T>(
    private val tracker: ConstraintTracker<T>,
) : ConstraintsChecker {

    abstract val maxCount: Int
    abstract fun isWithinLimit(value: T): Boolean

    override fun isConstrained(workSpec: WorkSpec): Boolean {
        // Short-circuit evaluation means tracker.state is read only for specs where hasConstraint
        // is true.
        return hasConstraint(workSpec) && isWithinLimit(tracker.state)
    }

    /** Emits a new state on every tracker change while the flow is collected. */
    override fun observeConstraints(constraints: Constraints): Flow<ConstraintsState> {
        return callbackFlow {
            val listener = object : ConstraintListener<T> {
                override fun onConstraintChanged(value: T) {
                    val state = if (isWithinLimit(value))
                        // maxCount is carried inside the Constrained state.
                        ConstraintsState.Constrained(maxCount)
                    else ConstraintsState.NotConstrained
                    // trySend does not suspend, so a value is dropped if the channel buffer is
                    // full or the channel is closed.
                    channel.trySend(state)
                }
            }
            tracker.addListener(listener)
            // awaitClose keeps the producer alive until collection stops, then unregisters the
            // listener from the tracker.
            awaitClose { tracker.removeListener(listener) }
        }
    }
}
