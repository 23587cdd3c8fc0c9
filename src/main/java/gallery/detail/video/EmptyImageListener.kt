/*
 * Implements SubsamplingScaleImageView.l_2 with a callback a that does nothing.
 */
package gallery.detail.video

import com.fenvaro.lib.photos.scaleimageview.SubsamplingScaleImageView

class EmptyImageListener: SubsamplingScaleImageView.l_2 {
    override fun a() {
    }
}
