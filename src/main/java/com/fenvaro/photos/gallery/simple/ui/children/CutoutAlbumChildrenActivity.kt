/*
 * Hosts a CutoutAlbumChildrenFragment built from the launching intent's extras, after styling
 * itself from the shared ThemeConfig. The theme is chosen before setContentView so that the
 * inflated layout uses it. When a screen launched with an activity transition returns with
 * RESULT_OK, the MediaItem it sent back and its album id are posted on EventBus. Ordinary activity
 * results are passed on to the hosted fragment.
 */
package com.fenvaro.photos.gallery.simple.ui.children

import C3.MediaEventPost
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.R
import com.fenvaro.photos.gallery.simple.base.BaseGalleryActivity
import l1.ThemeConfig
import org.greenrobot.eventbus.EventBus
import s3.AppSettingsHolder
import u8.ActivityUiUtils
import java.lang.ref.WeakReference

class CutoutAlbumChildrenActivity : BaseGalleryActivity() {

    /**
     * Assigned in onCreate only when the intent has extras, so later calls that use it depend on
     * that.
     */
    lateinit var mChildrenFragment: CutoutAlbumChildrenFragment
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Turns off the enter window animation for this activity.
        overridePendingTransition(0, 0)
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
        // Cannot be null here, because the branch above sets the instance whenever it was missing.
        val themeConfig = ThemeConfig.instance!!
        val dark = themeConfig.isDark
        // One of two theme styles is picked from isDark, and it must be set before the layout is
        // inflated.
        setTheme(
            if (dark) {
                2131951914
            } else {
                2131951913
            }
        )
        setContentView(2131492904)
        ActivityUiUtils.applySystemBars(this, dark, false)
        intent.extras?.let {
            mChildrenFragment = CutoutAlbumChildrenFragment().apply {
                arguments = it
            }
            // This runs on every onCreate, recreation included, so any fragment restored into
            // flContainer is replaced by a new one. commitAllowingStateLoss does not throw if
            // state was already saved.
            supportFragmentManager.beginTransaction().replace(
                R.id.flContainer,
                mChildrenFragment
            ).apply {
                commitAllowingStateLoss()
            }
        }
    }

    /**
     * Runs when a screen started with an activity transition returns here. The extras class loader
     * is set so the parcelable MediaItem can be unmarshalled. An event is posted only when the
     * item is present, and the album id may be null.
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

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are forwarded so that requests started by the fragment reach it.
        mChildrenFragment.onActivityResult(requestCode, resultCode, data)
    }
}
