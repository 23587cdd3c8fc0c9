/*
 * Rebuilds a picture from saved JSON in a separate editor, renders it at the params' size and
 * writes it to a folder or to MediaStore. Exif tags from the source photo can then be copied. run
 * does the whole chain and stores any exception in error rather than throwing. savedUri and
 * savedPath then show where the picture went. write picks the name and type from the format, and
 * copyExif needs savedPath.
 */
package editing

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.provider.MediaStore
import androidx.exifinterface.media.ExifInterface
import host.PhotoEditor
import host.SaveOptions
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream

/**
 * Writes the edited picture. The editor is rebuilt from json in the task's own editor, drawn at
 * the params' size and written in the params' format: to the params' folder, or to the gallery
 * when there is none.
 */
class SaveTask(val json: String, val editor: PhotoEditor?, val options: SaveOptions, val params: SaveParams) : tasks.Task() {
    @JvmField
    var savedUri: Uri? = null
    @JvmField
    var savedPath: String? = null
    @JvmField
    var width = 0
    @JvmField
    var height = 0

    override fun run(context: Context) {
        // Without an editor nothing happens and no error is set; savedUri stays null.
        val saveEditor = editor ?: return
        try {
            saveEditor.read(json)
            // At least 1 so that a size never set (0) still gives a valid bitmap.
            width = maxOf(1, params.width)
            height = maxOf(1, params.height)
            // Pictures load with the long side as limit: 1280 x 1920 loads with 1920.
            saveEditor.loadForSave(context, maxOf(width, height))
            var bitmap = saveEditor.render(width, height)
            if (params.format == Bitmap.CompressFormat.JPEG) {
                // JPEG keeps no transparency: what is see-through shows white.
                val opaque = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(opaque)
                canvas.drawColor(Color.WHITE)
                // Drawn at 0,0 with no paint over the white, so the render keeps its own pixels
                // where opaque.
                canvas.drawBitmap(bitmap, 0f, 0f, null)
                bitmap = opaque
            }
            write(context, bitmap)
        } catch (e: Exception) {
            error = e
        }
    }

    private fun write(context: Context, bitmap: Bitmap) {
        // Any format other than PNG and JPEG is written as webp.
        val (extension, mimeType) = when (params.format) {
            Bitmap.CompressFormat.PNG -> Pair("png", "image/png")
            Bitmap.CompressFormat.JPEG -> Pair("jpg", "image/jpeg")
            else -> Pair("webp", "image/webp")
        }
        // The current time in milliseconds keeps names apart, giving for example
        // Editor_<millis>.jpg.
        val name = "Editor_" + System.currentTimeMillis() + "." + extension
        val folder = params.path
        if (!folder.isNullOrEmpty()) {
            val dir = File(folder)
            // Creates the folder and any missing parents.
            dir.mkdirs()
            val file = File(dir, name)
            FileOutputStream(file).use { compress(bitmap, it) }
            savedPath = file.path
            savedUri = Uri.fromFile(file)
        } else {
            val values = ContentValues()
            values.put(MediaStore.Images.Media.DISPLAY_NAME, name)
            values.put(MediaStore.Images.Media.MIME_TYPE, mimeType)
            // Places the picture under Pictures/Editor in shared storage.
            values.put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures/Editor")
            val uri = context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
                ?: throw IllegalStateException("The gallery refused the picture")
            context.contentResolver.openOutputStream(uri)!!.use { compress(bitmap, it) }
            savedUri = uri
            // Reads back a file path for copyExif; with no row, savedPath stays null and Exif is
            // skipped.
            context.contentResolver.query(uri, arrayOf(MediaStore.Images.Media.DATA), null, null, null)?.use {
                if (it.moveToFirst()) {
                    savedPath = it.getString(0)
                }
            }
        }
        // Exif is copied only for JPEG output.
        if (params.keepExif && params.format == Bitmap.CompressFormat.JPEG) {
            copyExif(context)
        }
    }

    private fun compress(bitmap: Bitmap, out: OutputStream) {
        bitmap.compress(params.format, params.quality, out)
    }

    /** Keeps the source photo's date, camera and place in the saved one. */
    private fun copyExif(context: Context) {
        // A missing source uri, saved path or unreadable source skips the copy quietly.
        val source = params.uri ?: return
        val target = savedPath ?: return
        val from = context.contentResolver.openInputStream(source)?.use { ExifInterface(it) } ?: return
        val to = ExifInterface(target)
        for (tag in arrayOf(
            ExifInterface.TAG_DATETIME, ExifInterface.TAG_DATETIME_ORIGINAL, ExifInterface.TAG_MAKE,
            ExifInterface.TAG_MODEL, ExifInterface.TAG_GPS_LATITUDE, ExifInterface.TAG_GPS_LATITUDE_REF,
            ExifInterface.TAG_GPS_LONGITUDE, ExifInterface.TAG_GPS_LONGITUDE_REF,
        )) {
            // Tags absent from the source leave the target's value as it is.
            from.getAttribute(tag)?.let { to.setAttribute(tag, it) }
        }
        // Rewrites the saved file with the copied tags.
        to.saveAttributes()
    }
}
