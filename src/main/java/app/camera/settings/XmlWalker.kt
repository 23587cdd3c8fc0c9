/*
 * Walks an XML resource to the end of the document and hands each start tag's parser, attributes
 * and name to onElement; any exception from the parser or the callback ends the walk and goes to
 * onError.
 */
package app.camera.settings

import android.content.res.XmlResourceParser
import android.util.AttributeSet
import android.util.Xml

abstract class XmlWalker {
    suspend fun parseXml(
        parser: XmlResourceParser,
        onElement: suspend (XmlResourceParser, AttributeSet, String) -> Unit,
        onError: (Exception) -> Unit
    ) {
        val attrs = Xml.asAttributeSet(parser)
        try {
            // The first next() steps past the current event, so that event never reaches
            // onElement.
            var eventType = parser.next()
            // 1 = END_DOCUMENT, 2 = START_TAG
            while (eventType != 1) {
                if (eventType == 2) {
                    onElement(parser, attrs!!, parser.name)
                }
                eventType = parser.next()
            }
        } catch (e: Exception) {
            onError(e)
        }
    }

    companion object {}
}
