// Stand-in for the "gallery_plugin" module's video editors (slideshow and template): they exist
// nowhere in this project, so opening either tells the user so and opens nothing.
package hd.filter.camera.gallery_plugin

import android.content.Context
import android.widget.Toast
import hd.filter.camera.R
import plugin.VideoEditorPlugin

object PluginVideoEditorImpl : VideoEditorPlugin {
    override fun startSlideShowEditor(context: Context, uris: ArrayList<*>) = tellUnavailable(context)

    override fun startTemplateEditor(context: Context, uris: ArrayList<*>) = tellUnavailable(context)

    private fun tellUnavailable(context: Context) =
        Toast.makeText(context, R.string.video_editor_unavailable, Toast.LENGTH_LONG).show()
}
