package app.fragment.delegates

import Oj.f_2
import Oj.g_2
import makeup.sticker.model.Sticker

class TickFlow(
    private val upstream: f_2<Sticker>
) : f_2<Long> {

    override suspend fun a(collector: g_2<Long>) {
        // Each upstream Sticker becomes one Long, passed on through TimestampMapper.
        upstream.a(TimestampMapper(collector))
    }
}
