/*
 * Picker screen that reuses or creates the shared ThemeHelper, sets the day or night style before
 * super.onCreate, makes the window immersive, and hosts a PickerFragmentArgs in
 * fragment_container. The fragment is added only on a fresh start, because after recreation the
 * fragment manager restores the existing one. When a returning transition brings back a chosen
 * MediaItem, the item and the originating fragment name are posted as a MediaSelectedEvent. The
 * saved screen-flip setting is applied on every create.
 */
package com.fenvaro.photos.gallery.common.lib.ui.picker

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout

import androidx.appcompat.app.AppCompatDelegate

import fenvaro.gallery.data.structure.bean.MediaItem
import com.fenvaro.photos.gallery.simple.base.SimpleBaseActivity

import java.lang.ref.WeakReference

import fenvaro.gallery.ui.base.picker.PickerFragmentArgs

import events.MediaSelectedEvent
import settings.AppSettingsHolder
import app.util2.ThemeHelper
import app.gallery.util.FragmentUtilsKt as ActivityUiUtils
import hd.filter.camera.R

import org.greenrobot.eventbus.EventBus

class GalleryPickerActivity : SimpleBaseActivity() {
    /**
     * Posts only for an OK result that carries a MediaItem. The extras class loader is set first
     * so the Parcelable can be read.
     */
    override fun onActivityReenter(resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            data.setExtrasClassLoader(MediaItem::class.java.classLoader)
            val mediaItem = data.getParcelableExtra<MediaItem>("key-result-shared")
            val fromFragment = data.getStringExtra("args-from-fragment")
            if (mediaItem != null) {
                EventBus.getDefault().post(MediaSelectedEvent(mediaItem, fromFragment))
            }
        }
        super.onActivityReenter(resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Reuse the shared theme config, or create it from the saved theme setting
        ThemeHelper.instance = ThemeHelper.instance?.apply {
            contextRef = WeakReference(this@GalleryPickerActivity)
        }?:ThemeHelper().apply {
            nightMode = AppSettingsHolder.instance.get(this@GalleryPickerActivity).preferences.getInt("key_theme", AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
            contextRef = WeakReference(this@GalleryPickerActivity)
        }
        // instance is non-null at this point because the statement above assigns either the
        // existing helper or a newly built one.
        val isNight = ThemeHelper.instance!!.isDarkMode
        setTheme(if (isNight) R.style.DayNight_Picker else R.style.LightNight_Picker)
        super.onCreate(savedInstanceState)
        ActivityUiUtils.applyImmersiveWindow(this, isNight, Int.MAX_VALUE, false, false, 0)
        setContentView(R.layout.media_activity_simple_picker)
        val extra = intent.extras
        if (extra != null) {
            val fullScreen = extra.getBoolean("key-full-screen", false)
            // key-full-screen true stops the container from fitting system windows. When the flag
            // is absent, fitting stays on.
            findViewById<FrameLayout>(R.id.fragment_container).fitsSystemWindows = !fullScreen
        }
        // The savedInstanceState check keeps a second picker fragment from being stacked over the
        // one that is restored after recreation.
        if (savedInstanceState == null) {
            val intent = intent
            val extras = intent?.extras
            val fragment = PickerFragmentArgs().apply { arguments = extras }
            ActivityUiUtils.replaceFragment(this, fragment, R.id.fragment_container, fragment.javaClass.simpleName, false, true)
        }

        // Unlike the fragment setup, this runs on every create. It reads key_screen_flip and falls
        // back to the given default when the setting is unset.
        applyScreenFlip(AppSettingsHolder.instance.get(this).preferences.getInt("key_screen_flip",AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM))

    }
}
