/*
 * Builds makeup configuration objects from Android XML resources by walking each parser through
 * XmlWalker's parseXml. inflateResId opens a resource and passes it to inflateParser, which turns
 * each MakeupClassBean element into a class and attaches the MakeupBean elements that follow it to
 * that class's list. Either element may name a makeupOptionList resource, which
 * inflateResourceOption parses on its own into MakeupSubOption entries tagged with the owning
 * class or bean key. Exceptions reported through parseXml's error callback are logged.
 */
package makeup.config

import android.content.Context
import android.content.res.XmlResourceParser
import android.util.Log
import app.makeup5.MakeupBean
import app.makeup5.MakeupClassBean
import app.makeup5.MakeupSubOption
import app.camera.settings.XmlWalker

internal object MakeupConfigInflater : XmlWalker() {

    private fun logInflateException(e: Exception) {
        Log.e("MakeupConfigInflater", "InflateException: $e")
    }

    suspend fun inflateResourceOption(
        context: Context,
        xmlResourcesId: Int,
        makeupClassKey: String
    ): MutableList<MakeupSubOption?> = ArrayList<MakeupSubOption?>().also { ret ->
        val xml: XmlResourceParser = context.resources.getXml(xmlResourcesId)
        parseXml(xml, { _, attrs, tagName ->
            when (tagName) {
                "MakeupSubOption" -> ret.add(MakeupSubOption(context,attrs,makeupClassKey))
            }
        }) {
            logInflateException(it)
        }
    }

    suspend fun inflateResId(context: Context, resId: Int): MutableList<MakeupClassBean?> {
        val xml = context.resources.getXml(resId)
        return inflateParser(context, xml)
    }

    suspend fun inflateParser(context: Context, xml: XmlResourceParser):MutableList<MakeupClassBean?> =ArrayList<MakeupClassBean?>().also { ret ->
        // key and bean list of the most recently parsed MakeupClassBean
        var makeupClassName  = ""
        var makeupSubList :MutableList<MakeupBean> =mutableListOf()
        parseXml(parser = xml, onElement = { _, attrs, tagName ->

            when (tagName) {
                // Matching on simpleName means the XML tag names must equal the Kotlin class
                // names.
                MakeupClassBean::class.simpleName -> {
                    val makeupClass = MakeupClassBean(context, attrs)
                    makeupClassName = makeupClass.key

                    // A new list per class is shared by reference with makeupClass.makeupBeans, so
                    // each later MakeupBean added to makeupSubList ends up in this class until the
                    // next MakeupClassBean replaces it.
                    makeupSubList = ArrayList()

                    makeupClass.makeupBeans = makeupSubList

                    val resId = xml.getAttributeResourceValue(
                        "http://schemas.android.com/apk/res-auto",
                        "makeupOptionList",
                        -1
                    )
                    // The -1 default marks an absent attribute, so only a positive resource id
                    // starts nested option parsing.
                    if (resId > 0) {
                        makeupClass.updateSubOptions(inflateResourceOption(context, resId,makeupClassName))
                    }

                    ret.add(makeupClass)
                }
                MakeupBean::class.simpleName -> {
                    // A MakeupBean that comes before any MakeupClassBean gets the empty class key
                    // and goes into the initial list, which no class holds.
                    val makeup = MakeupBean(context, attrs = attrs,classKey = makeupClassName)
                    val resId = xml.getAttributeResourceValue(
                    "http://schemas.android.com/apk/res-auto",
                    "makeupOptionList",
                    -1
                    )
                    if (resId > 0) {
                        makeup.updateSubOptions(inflateResourceOption(context, resId,makeup.key))
                    }
                    makeupSubList.add(makeup)
                }

            }
        }) {
            logInflateException(it)
        }
    }

}
