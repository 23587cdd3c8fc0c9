/*
 * Builds the background panel's entries and turns a chosen outline look into a prop. loadItems
 * puts the add cell first, then one entry per OUTLINES row with the human-outline bundle, the
 * matching icon and that row's params. create copies such params onto a new ObjectProcessor.
 */
package beautydata

import app.checksum.FuSdkInitConfigurator
import beauty.model.BgPropBean
import beauty.model.HumanParams
import hd.filter.camera.R
import objects.ObjectProcessor
import prop.Prop

/**
 * The background panel's built-in entries: the "add" cell first, then the human-outline looks.
 */
class BeautyItemSource {

    /**
     * Eleven entries in all: index 0 is the add cell, with no bundle and no params, and index i +
     * 1 is outline row i.
     */
    fun loadItems(): List<BgPropBean> = listOf(BgPropBean(null, R.drawable.bg_add_panels, null, null, 2)) +
        OUTLINES.mapIndexed { index, params ->
            BgPropBean(FuSdkInitConfigurator.humanOutlineBundle, ICONS[index], params, null, 0)
        }

    companion object {
        /**
         * Row i is paired with ICONS[i] by position, so both lists must keep the same length and
         * order; an extra row would make loadItems throw an index error.
         */
        private val OUTLINES = listOf(
            HumanParams(1.0, 0, 1.0, 1.0, 1.0),
            HumanParams(1.0, 0, 1.0, 0.0, 0.0),
            HumanParams(1.0, 0, 0.0, 1.0, 0.0),
            HumanParams(1.0, 0, 0.0, 0.0, 1.0),
            HumanParams(1.0, 0, 1.0, 1.0, 0.0),
            HumanParams(0.5, 1, 1.0, 1.0, 1.0),
            HumanParams(0.5, 1, 1.0, 0.0, 1.0),
            HumanParams(0.5, 1, 0.0, 1.0, 1.0),
            HumanParams(0.5, 1, 1.0, 0.5, 0.0),
            HumanParams(0.5, 1, 0.0, 0.0, 0.0),
        )

        private val ICONS = intArrayOf(
            R.drawable.bg_outline_1_panels, R.drawable.bg_outline_2_panels, R.drawable.bg_outline_3_panels,
            R.drawable.bg_outline_4_panels, R.drawable.bg_outline_5_panels, R.drawable.bg_outline_6_panels,
            R.drawable.bg_outline_7_panels, R.drawable.bg_outline_8_panels, R.drawable.bg_outline_9_panels,
            R.drawable.bg_outline_10_panels,
        )

        /** The outline prop of a bundle, drawn with the given strength, mode and colour. */
        fun create(bundleName: String, params: HumanParams): Prop = ObjectProcessor(bundleName).apply {
            strength = params.strength
            mode = params.mode
            color = ObjectProcessor.Color(params.red, params.green, params.blue)
        }
    }
}
