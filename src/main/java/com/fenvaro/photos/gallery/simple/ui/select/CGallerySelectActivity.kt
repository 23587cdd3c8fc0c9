/*
 * A media picker that hosts a GallerySelectFragment. It works out a dark or light theme from the
 * intent or from the shared ThemeConfig, and sets it before super.onCreate. For ACTION_PICK
 * intents, it turns the MIME type and the multiple-selection flag into fragment arguments.
 * Pressing back reports RESULT_CANCELED. A MediaItem returned through an activity transition is
 * posted on EventBus together with its album id.
 */
package com.fenvaro.photos.gallery.simple.ui.select

import C3.MediaEventPost
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.R
import com.fenvaro.photos.gallery.simple.base.BaseGalleryActivity
import com.fenvaro.photos.gallery.simple.ui.select.fragment.GallerySelectFragment
import l1.ThemeConfig
import n1.CGalleryManager
import org.greenrobot.eventbus.EventBus
import s3.AppSettingsHolder
import u8.ActivityUiUtils
import java.lang.ref.WeakReference

class CGallerySelectActivity : BaseGalleryActivity() {

    override fun initGallery() {
        super.initGallery()
        // The callback is read and a reference to this activity is built, but neither is used further
        CGalleryManager.getCallbackHolder()?.apply {
            cGalleryCallback
            WeakReference(this@CGallerySelectActivity)
        }
    }

    /**
     * The extras class loader is set so the MediaItem parcel can be read. An event is posted only
     * when the item exists, and the album id may be null.
     */
    override fun onActivityReenter(resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            data?.let {
                it.setExtrasClassLoader(MediaItem::class.java.classLoader)
                val mediaItem = it.getParcelableExtra<MediaItem>("key-result-shared")
                val albumId = it.getStringExtra("args-from-fragment")
                mediaItem?.let { media ->
                    EventBus.getDefault().post(
                        MediaEventPost(media, albumId)
                    )
                }
            }
        }
        super.onActivityReenter(resultCode, data)
    }

    override fun onBackPressed() {
        // The result is set before super.onBackPressed finishes the activity, so the caller
        // receives RESULT_CANCELED with an empty Intent.
        setResult(Activity.RESULT_CANCELED, Intent())
        super.onBackPressed()
        CGalleryManager.getCallbackHolder()?.apply {
            cGalleryCallback
            WeakReference(this@CGallerySelectActivity)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val currentIntent = intent.extras
        // When extras exist, a missing "args-dark-theme" key reads as false, and ThemeConfig is
        // not consulted.
        val dark = if (currentIntent != null) {
            currentIntent.getBoolean("args-dark-theme")
        } else {
            // Create the shared theme config on first use, otherwise point it at this activity
            val config = ThemeConfig.instance
            if (config == null) {
                val newConfig = ThemeConfig()
                newConfig.themeMode = AppSettingsHolder.getInstance(this).preferences.getInt("key_theme", -1)
                newConfig.contextRef = WeakReference(this)
                ThemeConfig.instance = newConfig
            } else {
                config.contextRef = WeakReference(this)
            }
            ThemeConfig.instance!!.isDark
        }
        // Makes sure ThemeConfig exists and points at this activity on both paths, because the
        // extras path skipped that step.
        val config = ThemeConfig.instance
        if (config == null) {
            val newConfig = ThemeConfig()
            newConfig.themeMode = AppSettingsHolder.getInstance(this).preferences.getInt("key_theme", -1)
            newConfig.contextRef = WeakReference(this)
            ThemeConfig.instance = newConfig
        } else {
            config.contextRef = WeakReference(this)
        }
        val themeConfig = ThemeConfig.instance!!
        if (dark) {
            // The dark flag from the extras is saved into the shared config as themeMode 1, and a
            // light result leaves themeMode as it was.
            themeConfig.themeMode = 1
        }
        // The theme and system bars are set before super.onCreate so the base class starts with
        // the chosen style.
        setTheme(if (dark) 2131951949 else 2131951952)
        ActivityUiUtils.applySystemBars(this, dark, false)
        super.onCreate(savedInstanceState)
        setContentView(2131492927)
        setScreenFlip(AppSettingsHolder.getInstance(this).preferences.getInt("key_screen_flip", -1))

        val action = intent.action
        intent.extras?.getBundle("args-select-bundle")
        // Copies the extras so the changes below do not alter the intent's own bundle.
        val extras = if (intent.extras != null) Bundle(intent.extras) else Bundle()
        if (action != null && TextUtils.equals(Intent.ACTION_PICK, intent.action)) {
            val mediaType = when (intent.type) {
                "video/*" -> 4
                "image/*" -> 2
                else -> 1
            }
            extras.run {
                putInt("args-media-type", mediaType)
                // Writes back the key's current value, which becomes an explicit false when the
                // key was absent.
                putBoolean("args-filter-out-gif", getBoolean("args-filter-out-gif"))
                putBoolean("args-finish-activity", true)
            }
            // A multi-pick request allows up to 10 items, and a single pick allows 1.
            if (intent.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false)) {
                extras.putInt(
                    "args-max-select-count",
                    10
                )
            } else {
                extras.putInt("args-max-select-count", 1)
            }
        }

        // Only on a fresh start. After recreation the fragment manager restores the existing
        // fragment along with its arguments.
        if (savedInstanceState == null) {
            val fragment = GallerySelectFragment().apply {
                arguments = extras
            }
            ActivityUiUtils.addFragment(
                this,
                fragment,
                R.id.srl,
                GallerySelectFragment::class.java.simpleName,
                isFull = false,
                addBackStack = false
            )
        }
        finishSetup()
    }
}
