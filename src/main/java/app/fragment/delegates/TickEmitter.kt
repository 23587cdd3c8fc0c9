package app.fragment.delegates

import Oj.g_2

// Nudges the player for every emitted timestamp.
class TickEmitter(
    private val fragment: VideoEditFragment
) : g_2<Long> {

    /**
     * The timestamp is ignored; every emission triggers exactly one nudgePlayer() call.
     */
    override suspend fun b(value: Long) {
        fragment.nudgePlayer()
    }
}
