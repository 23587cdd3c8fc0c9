/*
 * A time-based media picker that hosts a TimeGallerySelectFragment with the intent's extras as its
 * arguments. The theme comes from StatusBarHelper's ThemeConfig, with the "args-dark-theme" extra
 * able to force dark mode. Theming is done before super.onCreate and the layout afterward. A
 * MediaItem returned through an activity transition is posted on EventBus with its album id.
 */
package com.fenvaro.photos.gallery.simple.ui.select

import C3.MediaEventPost
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.R
import com.fenvaro.photos.gallery.simple.base.BaseGalleryActivity
import com.fenvaro.photos.gallery.simple.ui.select.fragment.TimeGallerySelectFragment
import N3.StatusBarHelper
import org.greenrobot.eventbus.EventBus
import u8.ActivityUiUtils

class CGallerySelectWithTimeActivity : BaseGalleryActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // Falls back to an empty Bundle, so a missing dark-theme flag reads as false and the
        // fragment gets empty arguments.
        val currentIntent = intent.extras ?: Bundle()
        val themeConfig = StatusBarHelper.getThemeConfig(this)
        if (currentIntent.getBoolean("args-dark-theme")) {
            // Forces themeMode 1 on the shared config, and the light case leaves it unchanged.
            themeConfig.themeMode = 1
        }
        // isDark is read after the possible change above, so the forced mode takes effect.
        val dark = StatusBarHelper.getThemeConfig(this).isDark
        // Set before super.onCreate so the base activity starts with this style.
        setTheme(if (dark) 2131951953 else 2131951954)
        ActivityUiUtils.applySystemBars(this, dark, false)

        super.onCreate(savedInstanceState)
        setContentView(2131492927)

        // Added on first creation only, with the raw extras as arguments.
        if (savedInstanceState == null) {
        val fragment = TimeGallerySelectFragment().apply {
            arguments = currentIntent
        }
        ActivityUiUtils.addFragment(
            this,
            fragment,
            R.id.srl,
            TimeGallerySelectFragment::class.java.simpleName,
            isFull = false,
            addBackStack = false
        )
        }
        finishSetup()
    }

    /**
     * The extras class loader is set to unparcel the MediaItem. An event is posted only with
     * RESULT_OK and an item present, and the album id may be null.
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


}
