package slideconfig

import android.content.Context

/** Slideshow settings: the seconds each item shows and whether the show starts over at the end. */
class SlideConfig private constructor(context: Context) {
    private val prefs = context.getSharedPreferences("slideshow", Context.MODE_PRIVATE)

    val intervalMillis: Long get() = prefs.getInt("interval", 3) * 1000L

    val repeat: Boolean get() = prefs.getBoolean("repeat", false)

    companion object {
        @Volatile
        private var instance: SlideConfig? = null

        @JvmStatic
        fun getInstance(context: Context): SlideConfig =
            instance ?: synchronized(this) { instance ?: SlideConfig(context.applicationContext).also { instance = it } }
    }
}
