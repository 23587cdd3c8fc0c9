/*
 * Turns a makeup config XML resource into MakeupClassBean objects, each holding the MakeupBean
 * elements that follow it. parseConfigs walks elements in document order. Its callback shares the
 * current class key and bean list across calls, so each bean is filed under the last class element
 * seen. When a class or bean names a makeupOptionList resource, loadConfigGroups walks it and
 * turns its MakeupSubOption elements into that owner's options.
 */
package app.makeup2

import android.content.Context
import android.content.res.XmlResourceParser
import android.util.Log
import app.camera.settings.XmlWalker
import app.makeup.model.MakeupBean
import app.makeup.model.MakeupClassBean
import app.makeup.model.MakeupSubOption

object MakeupConfigInflater : XmlWalker() {
    private const val XML_MAKEUP_CLASS = "MakeupClassBean"
    private const val XML_MAKEUP_BEAN = "MakeupBean"
    private const val XML_MAKEUP_OPTION = "MakeupSubOption"

    private fun logMakeupError(it: Exception) {
        Log.e("MakeupConfigInflater", "InflateException: $it")
    }

    suspend fun loadConfigs(context: Context, id: Int): List<MakeupClassBean> {
        val res = context.resources
        val parser: XmlResourceParser = res.getXml(id)
        return parseConfigs(context, parser)
    }

    suspend fun parseConfigs(context: Context, parser: XmlResourceParser): List<MakeupClassBean> {
        val configClasses = mutableListOf<MakeupClassBean>()
        // This list is replaced at each class element. A MakeupBean seen before any class lands in
        // this first list, which no returned class holds, and gets the empty class key.
        var configs = mutableListOf<MakeupBean>()
        var currentClass = ""
        parseXml(parser, { type, attrs, name ->
            when {
                (XML_MAKEUP_CLASS == name) -> {
                    val classBean = MakeupClassBean(context, attrs)
                    currentClass = classBean.key
                    // Each class gets a fresh list, and it is set as beans before later beans are
                    // added, so the class's list fills as the walk continues.
                    configs = mutableListOf()
                    classBean.beans = configs
                    parser.getAttributeResourceValue("http://schemas.android.com/apk/res-auto", "makeupOptionList", -1).takeIf { it > 0 }?.let {
                        classBean.setOptions(loadConfigGroups(context, it, currentClass))
                    }
                    configClasses.add(classBean)
                }
                (XML_MAKEUP_BEAN == name) -> {
                    val config = MakeupBean(context, attrs, currentClass)
                    parser.getAttributeResourceValue("http://schemas.android.com/apk/res-auto", "makeupOptionList", -1).takeIf { it > 0 }?.let {
                        // A bean's options are keyed by its key rather than the class key.
                        config.setOptions(loadConfigGroups(context, it, config.key))
                    }
                    configs.add(config)
                }
            }
        }, ::logMakeupError)
        return configClasses
    }

    suspend fun loadConfigGroups(context: Context,  xml_makeupoption_group: Int,  configKey: String): List<MakeupSubOption> {
        val res = context.resources
        val parser: XmlResourceParser = res.getXml( xml_makeupoption_group)
        val configGroups = mutableListOf<MakeupSubOption>()
        // Every option gets the key passed in, so class-level options carry the class key and
        // bean-level options carry the bean key.
        parseXml(parser, { type,attrs,name->
            if (XML_MAKEUP_OPTION == name) {
                configGroups.add(MakeupSubOption(context, attrs, configKey))
            }
        }, ::logMakeupConfigError)
        return configGroups
    }

    fun logMakeupConfigError(it: Exception) {
        Log.e("MakeupConfigInflater", "InflateException: $it")
    }
}
