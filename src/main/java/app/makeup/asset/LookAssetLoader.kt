/*
 * Turns an XML resource into look groups by walking it once with a pull parser. A LookGroup start
 * tag opens a new group, a LookBean start tag inside it becomes the current look, and the option
 * tags that follow are attached to that look until its end tag. Groups and looks keep document
 * order.
 */
package app.makeup.asset

import android.content.Context
import android.util.Xml
import app.makeup5.LookBean
import app.makeup5.LookFilter
import app.makeup5.LookGroup
import app.makeup5.LookMakeup
import app.makeup5.LookShape
import app.makeup5.LookSkin
import org.xmlpull.v1.XmlPullParser

/**
 * Reads the built-in look groups from an XML resource: LookGroup tags holding LookBean tags, each
 * look carrying its LookMakeup, LookFilter, LookShape and LookSkin options.
 */
class LookAssetLoader {
    fun load(context: Context, xmlResId: Int): List<LookGroup> {
        val groups = ArrayList<LookGroup>()
        val parser = context.resources.getXml(xmlResId)
        // Reads from the same parser, so each constructor below gets the attributes of the tag the
        // parser is on at that moment.
        val attrs = Xml.asAttributeSet(parser)
        var group: LookGroup? = null
        var look: LookBean? = null
        try {
            var event = parser.next()
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    // A LookBean before any LookGroup is skipped because group is null, an option
                    // tag outside a LookBean is dropped because look is null, and unknown tags are
                    // ignored.
                    when (parser.name) {
                        "LookGroup" -> group = LookGroup(context, attrs).also { groups.add(it) }
                        "LookBean" -> group?.let { g ->
                            look = LookBean(context, attrs, g.key).also { g.looks.add(it) }
                        }
                        "LookMakeup" -> look?.tertiaryOptions = LookMakeup(context, attrs)
                        "LookFilter" -> look?.colorOptions = LookFilter(context, attrs)
                        "LookShape" -> look?.secondaryOptions = LookShape(context, attrs)
                        "LookSkin" -> look?.primaryOptions = LookSkin(context, attrs)
                    }
                } else if (event == XmlPullParser.END_TAG && parser.name == "LookBean") {
                    // Clearing the look here stops an option tag after the end tag from
                    // overwriting the finished look.
                    look = null
                }
                event = parser.next()
            }
        } finally {
            // The parser is closed even when a constructor throws partway through.
            parser.close()
        }
        return groups
    }
}
