package work.constraints

import androidx.work.Constraints
import androidx.work.impl.model.WorkSpec
import kotlinx.coroutines.flow.Flow
import state.ConstraintsState

/** One kind of constraint: whether a work spec carries it, whether it holds the work back now, and its changes. */
interface ConstraintsChecker {
    fun hasConstraint(workSpec: WorkSpec): Boolean

    fun isConstrained(workSpec: WorkSpec): Boolean

    fun observeConstraints(constraints: Constraints): Flow<ConstraintsState>
}
