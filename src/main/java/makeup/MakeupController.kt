package makeup

import app.makeup.model.MakeupBean
import app.makeup.model.MakeupSubOption
import app.makeup.model.StyleItem
import render.EffectSessionHolder

/**
 * The camera's makeup: per makeup class the chosen makeup and sub-option with their values, a
 * makeup combination, and the overall intensity. Every change is pushed into the render session.
 */
class MakeupController(private val session: EffectSessionHolder) {

    private val makeupValues = LinkedHashMap<String, Map<String, Pair<String, Map<String, Any>>>>()
    private val pushedKeys = HashSet<String>()
    private var combination: StyleItem? = null
    private var intensity = 1.0

    /** Class key to its entries: KEY_MAKEUP_OPTION (makeup key, values) and KEY_MAKEUP_SUB_OPTION. */
    fun getMakeupValues(): Map<String, Map<String, Pair<String, Map<String, Any>>>> = makeupValues

    fun applyMakeup(makeupBean: MakeupBean) {
        put(makeupBean.classKey, KEY_MAKEUP_OPTION, makeupBean.key, makeupBean.currentValues)
        refresh()
    }

    fun applyMakeupItem(makeupBean: MakeupBean) = applyMakeup(makeupBean)

    /** A sub-option belongs to a makeup class, or to the makeup chosen in one. */
    fun applySubItem(subOption: MakeupSubOption) {
        val classKey = if (makeupValues.containsKey(subOption.parentKey)) subOption.parentKey
        else makeupValues.entries.firstOrNull { it.value[KEY_MAKEUP_OPTION]?.first == subOption.parentKey }?.key
        @Suppress("UNCHECKED_CAST")
        put(classKey ?: subOption.parentKey, KEY_MAKEUP_SUB_OPTION, subOption.key, subOption.values as Map<String, Any>)
        refresh()
    }

    fun applyParams(params: Map<String, Map<String, Pair<String, Map<String, Any>>>>, replace: Boolean) {
        if (replace) makeupValues.clear()
        makeupValues.putAll(params)
        refresh()
    }

    /** A combination replaces the makeup chosen class by class. */
    fun applyCombination(style: StyleItem) {
        combination = style
        makeupValues.clear()
        refresh()
    }

    fun setIntensity(value: Double) {
        intensity = value
        refresh()
    }

    fun clearMakeup() {
        makeupValues.clear()
        refresh()
    }

    fun resetCombination() {
        combination = null
        refresh()
    }

    fun refresh() {
        pushedKeys.forEach(session::removeItemParam)
        pushedKeys.clear()
        makeupValues.values.forEach { entries ->
            entries.values.forEach { (_, values) ->
                values.forEach { (key, value) ->
                    push(key, if (key in MakeupBean.intensityKeys && value is Double) value * intensity else value)
                }
            }
        }
        combination?.let { push(KEY_COMBINATION, it.bundleName ?: it.key) }
        push(KEY_INTENSITY, intensity)
    }

    private fun put(classKey: String, entry: String, key: String, values: Map<String, Any>) {
        makeupValues[classKey] = (makeupValues[classKey] ?: emptyMap()) + (entry to (key to HashMap(values)))
    }

    private fun push(key: String, value: Any) {
        session.setItemParam(key, value)
        pushedKeys.add(key)
    }

    companion object {
        const val KEY_MAKEUP_OPTION = "KEY_MAKEUP_OPTION"
        const val KEY_MAKEUP_SUB_OPTION = "KEY_MAKEUP_SUB_OPTION"
        const val KEY_COMBINATION = "makeup_combination"
        const val KEY_INTENSITY = "makeup_intensity"
    }
}
