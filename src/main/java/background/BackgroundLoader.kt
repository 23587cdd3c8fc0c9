/*
 * Builds the plain-colour background group on a worker thread and hands it to the editor screen.
 * run makes one group with id 1 and one item per COLORS entry, with ids counting from 1 and
 * positions from 0. It saves the group only while the preference flag is unset, then marks the
 * screen's backgrounds as loaded. running is cleared in a finally block, so it goes back to false
 * even when saving throws.
 */
package background

import android.graphics.Color
import android.os.Handler
import android.os.Message
import android.preference.PreferenceManager
import com.fenvaro.lib.photos.editor.PhotoEditorActivity

/**
 * Prepares the background choices once per install, off the main thread: a group of plain
 * colours, stored through the editor screen.
 */
class BackgroundLoader : Runnable, Handler.Callback {
    @JvmField var activity: PhotoEditorActivity? = null
    @JvmField var listener: BackgroundListener? = null
    /**
     * Volatile, so other threads see the worker's reset to false.
     */
    @Volatile @JvmField var running = false

    override fun run() {
        // With no screen set, run returns before the try, so running keeps whatever value it had.
        val screen = activity ?: return
        try {
            val preferences = PreferenceManager.getDefaultSharedPreferences(screen)
            if (!preferences.getBoolean("prefs_background_loaded_key", false)) {
                val colors = BackgroundGroup(1, "colors")
                for ((index, color) in COLORS.withIndex()) {
                    val item = BackgroundItem(index + 1L, colors.id)
                    item.category = "color"
                    item.color = color
                    item.position = index
                    colors.items.add(item)
                }
                screen.saveBackgroundGroups(listOf(colors))
            }
            screen.backgroundsLoaded = true
        } finally {
            running = false
        }
    }

    /**
     * Returning false passes each message on to the Handler's own handleMessage.
     */
    override fun handleMessage(msg: Message): Boolean = false

    companion object {
        @JvmField
        val COLORS = intArrayOf(
            Color.WHITE, Color.BLACK, Color.parseColor("#FFE53935"), Color.parseColor("#FFFB8C00"),
            Color.parseColor("#FFFDD835"), Color.parseColor("#FF43A047"), Color.parseColor("#FF1E88E5"),
            Color.parseColor("#FF8E24AA"), Color.parseColor("#FFF8BBD0"), Color.parseColor("#FFB2EBF2"),
        )
    }
}
