package app.fragment.delegates

import kotlinx.coroutines.flow.FlowCollector

// Nudges the player for every emitted timestamp.
class TickEmitter(
    private val fragment: VideoEditFragment
) : FlowCollector<Long> {

    /**
     * The timestamp is ignored; every emission triggers exactly one nudgePlayer() call.
     */
    override suspend fun emit(value: Long) {
        fragment.nudgeBackward()
    }
}
