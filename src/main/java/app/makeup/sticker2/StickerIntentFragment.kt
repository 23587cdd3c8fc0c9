/*
 * Sticker panel fragment that supplies a StickerFragmentFactory as its sticker provider.
 */
package app.makeup.sticker2

import app.background.StickerPanelFragment
import com.fenvaro.camera.makeup.commonui.data.StickerIntent

class StickerIntentFragment:StickerPanelFragment {
    constructor():super()
    constructor(stickerIntent: StickerIntent):super(stickerIntent)
    private val stickerSelection = StickerFragmentFactory()
    /**
     * Returns the same factory instance on every call.
     */
    override fun createStickerProvider() = stickerSelection
}
