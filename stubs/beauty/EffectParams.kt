// Stand-in for the FaceUnity SDK's face-beauty parameters (shrunk `beauty.EffectParams`): the
// tracking mode and whether face tracking is on.
package beauty

import enums.BeautyMode
import enums.BeautyParam

class EffectParams {
    var mode: Int = 2
    var faceTracking: Boolean = false

    /** The algorithm version chosen for each parameter. */
    val paramModes = LinkedHashMap<BeautyParam, BeautyMode>()

    fun setParam(param: BeautyParam, mode: BeautyMode) {
        paramModes[param] = mode
    }

    /** Beauty values by parameter key, and the filter with its intensity, as the app set them. */
    val values = LinkedHashMap<String, Double>()
    var filterName: String = "origin"
    var filterIntensity: Double = 0.0

    fun setValue(key: String, value: Double) {
        values[key] = value
    }

    fun getValue(key: String): Double? = values[key]
}
