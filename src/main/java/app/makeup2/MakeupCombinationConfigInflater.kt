/*
 * Builds makeup combination models from XML resources. loadCombinationGroups walks one resource,
 * and each MakeupCombinationGroup element there becomes a MakeupCombination. If that element names
 * a combinationList resource, loadCombinations walks that second resource, and each
 * MakeupCombination element in it becomes a StyleItem tagged with the group's name. Those items
 * then replace the group's combinations.
 */
package app.makeup2

import android.content.Context
import android.content.res.XmlResourceParser
import android.util.Log
import app.camera.settings.XmlWalker
import app.makeup.model.MakeupCombination
import app.makeup.model.StyleItem

object MakeupCombinationConfigInflater : XmlWalker() {
    private const val XML_MAKEUP_COMBINATION = "MakeupCombination"

    private const val XML_MAKEUP_COMBINATION_GROUP = "MakeupCombinationGroup"

    /**
     * Given to parseXml as the error callback for combination lists, so the exception is only
     * logged here, not rethrown.
     */
    private fun logCombinationError(it: Exception) {
        Log.e("MakeupCombinationConfigInflater", "InflateException: $it")
    }

    private fun logCombinationGroupError(it: Exception) {
        Log.e("MakeupCombinationConfigInflater", "InflateException: $it")
    }

    suspend fun loadCombinations(context: Context, xml_makeup_combination: Int, name: String): List<StyleItem> {
        val res = context.resources
        val parser = res.getXml(xml_makeup_combination)
        return parseCombinations(context, parser, name)
    }

    /**
     * Each matching tag becomes a StyleItem built from its attributes and the given name, and
     * other tags are skipped. A resource with no matching tags yields an empty list.
     */
    suspend fun parseCombinations(context: Context, parser: XmlResourceParser, name: String): List<StyleItem> {
        val combinations = mutableListOf<StyleItem>()
        parseXml(parser, {type,attrs,tag->
            if (XML_MAKEUP_COMBINATION == tag) {
                val item = StyleItem(context, attrs, name)
                combinations.add(item)
            }
        }, ::logCombinationError,)

        return combinations
    }

    suspend fun loadCombinationGroups(context: Context, xml_makeupoption2: Int): List<MakeupCombination> {
        val res = context.resources
        val parser = res.getXml(xml_makeupoption2)
        return parseCombinationGroups(context, parser)
    }

    suspend fun parseCombinationGroups(context: Context, parser: XmlResourceParser): List<MakeupCombination> {
        val combinationGroups = mutableListOf<MakeupCombination>()
        parseXml(parser, {type,attrs,name->
            if (XML_MAKEUP_COMBINATION_GROUP == name) {
                val item = MakeupCombination(context, attrs)
                // A group may reference a nested XML resource listing its combinations
                val resource: Int? = parser.getAttributeResourceValue("http://schemas.android.com/apk/res-auto", "combinationList", -1).takeIf { it > 0 }
                // getAttributeResourceValue returns the default -1 when the attribute is absent,
                // and takeIf also drops 0, so only a positive resource id starts the nested load.
                resource?.let { combinationRes ->
                    val combinations = loadCombinations(context, combinationRes, item.name)
                    // This runs before the add, so the group enters the list already holding its
                    // nested items.
                    item.replaceCombinations(combinations)
                }
                combinationGroups.add(item)
            }
        }, ::logCombinationGroupError)
        return combinationGroups
    }
}
