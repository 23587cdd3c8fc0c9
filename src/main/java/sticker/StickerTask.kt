/*
 * Decodes a sticker's file into its source's bitmap once, the first time the task runs.
 */
package sticker

import android.content.Context
import android.graphics.BitmapFactory
import controller.EditorController
import tasks.Task

/** Loads a sticker's picture from its file. */
class StickerTask(@JvmField val controller: EditorController?, @JvmField val source: StickerSource) : Task() {
    override fun run(context: Context) {
        if (source.bitmap == null) {
            // A null path leaves the bitmap null, and so does a file BitmapFactory cannot decode,
            // so a later run tries again.
            source.path?.let { source.bitmap = BitmapFactory.decodeFile(it) }
        }
    }
}
