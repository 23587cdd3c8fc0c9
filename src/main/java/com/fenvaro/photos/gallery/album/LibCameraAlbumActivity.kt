/*
 * Hosts the camera album screen. onCreate reuses or builds the shared ThemeConfig, sets the day or
 * night style, inflates the layout, wires the toolbar and select-top bar, and installs an
 * AlbumFragment built from the intent extras. Select mode is driven over EventBus: SelectModeEvent
 * swaps the toolbar for the select-top view, and SelectSizeEvent updates the selection count on
 * that view. onBackPressed reads the same selectMode flag, so back first leaves select mode before
 * it closes the screen. The handlers touch the lateinit views assigned in onCreate, so they rely
 * on onCreate having run first.
 */
package com.fenvaro.photos.gallery.album

import events.MediaEventPost
import events.SelectModeEvent
import events.SelectSizeEvent
import host.AlbumHost
import helper.StatusBarHelper
import manager.CGalleryManager
import utils.ActivityUiUtils
import settings.AppSettingsHolder
import theme.ThemeConfig
import callback.SelectTopCallback

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.e_2
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.detail.LibMediaDetailActivity
import com.fenvaro.photos.gallery.simple.base.SimpleBaseActivity
import com.fenvaro.photos.gallery.simple.widget.SelectTopView

import java.lang.ref.WeakReference

import net.fenvaro.android.xmlparser.widget.view.GiftSwitchView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LibCameraAlbumActivity : SimpleBaseActivity(), AlbumHost {
    companion object {
        const val INITIAL_VALUE = 0
    }

    private lateinit var mToolbar: Toolbar
    private lateinit var mSelectTopView: SelectTopView
    private lateinit var mAlbumFragment: AlbumFragment
    /**
     * Mirrors the last SelectModeEvent received and stays false until one arrives.
     */
    private var selectMode = false

    val selectCallback = SelectTopCallback(this, 17)

    override fun isAlbumEnabled(): Boolean {
        return false
    }

    override fun getDetailActivityClass(): Class<*> {
        return LibMediaDetailActivity::class.java
    }

    /**
     * Reads the item and the originating fragment name that a detail screen put into its result.
     * The class loader is set first so the Parcelable MediaItem can be unmarshalled. Nothing is
     * posted when the result is not OK or carries no item.
     */
    override fun onActivityReenter(resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            data.setExtrasClassLoader(MediaItem::class.java.classLoader)
            val mediaItem = data.getParcelableExtra<MediaItem>("key-result-shared")
            val fromFragment = data.getStringExtra("args-from-fragment")
            if (mediaItem != null) {
                EventBus.getDefault().post(MediaEventPost(mediaItem, fromFragment))
            }
        }
        super.onActivityReenter(resultCode, data)
    }

    /**
     * Pending fragment back-stack entries are popped first. Only with an empty stack does back
     * exit select mode instead of closing the activity.
     */
    override fun onBackPressed() {
        val stackCount = supportFragmentManager.backStackEntryCount
        if (stackCount > 0) {
            super.onBackPressed()
        } else {
            if (selectMode) {
                mAlbumFragment.exitSelectMode()
            } else super.onBackPressed()
        }
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        // Reuse the shared theme config, or create it from the saved theme setting
        ThemeConfig.instance = ThemeConfig.instance?.apply {
            activityRef = WeakReference(this@LibCameraAlbumActivity)
        }?:ThemeConfig().apply {
            theme = AppSettingsHolder.instance.get(this@LibCameraAlbumActivity).preferences.getInt("key_theme", AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
            activityRef = WeakReference(this@LibCameraAlbumActivity)
        }
        val isNight = ThemeConfig.instance!!.isNightMode
        // setTheme must run before super.onCreate and setContentView so the chosen style applies
        // to the inflated views.
        setTheme(if (isNight) R.style.DayNight_CameraAlbum else R.style.LightNight_CameraAlbum)
        super.onCreate(savedInstanceState)
        ActivityUiUtils.applyWindowTheme(this, isNight, windowTranslucent)
        setContentView(R.layout.media_activity_simple_camera_album)
        initViews()
        val extra = intent.extras
        if (extra != null) {
            val fullScreen = extra.getBoolean("key-full-screen", false)
            // With key-full-screen true, the root stops fitting system windows so content can draw
            // under the system bars. A missing flag reads as false, so fitting stays on.
            findViewById<ConstraintLayout>(R.id.camera_album_root).fitsSystemWindows = !fullScreen
        }
        mToolbar = findViewById(R.id.toolbar)
        // Every menu click is reported as handled by returning true, including items other than
        // settings.
        mToolbar.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.action_settings -> {
                    CGalleryManager.startSettingActivity(this)
                }
            }
            true
        }
        mToolbar.setNavigationOnClickListener {
            onBackPressed()
        }
        val menuItem = mToolbar.menu.findItem(R.id.action_gift)
        // The gift item may be absent from the menu. Its action view is cast to GiftSwitchView,
        // and that cast throws if the menu supplies any other view type.
        menuItem?.let {
            val view = it.actionView as GiftSwitchView
            if (!CGalleryManager.isGiftHidden(this)) {
                CGalleryManager.showGift(this, view)
                GiftSwitchHelper.setup(view)
                menuItem.isVisible = e_2.s()
            } else {
                view.clearAnimation()
                view.visibility = View.GONE
                menuItem.isVisible = false
            }
        }
        mSelectTopView = findViewById(R.id.media_select_top)
        mSelectTopView.updateIcons()
        mSelectTopView.setSelectCallback(selectCallback)
        val intent = intent
        val extras = intent?.extras
        // The intent extras are passed unchanged as the fragment's arguments, and the fragment is
        // flagged restoredFromDetail before it replaces the container content.
        mAlbumFragment = AlbumFragment().apply {
            arguments = extras
            restoredFromDetail = true
        }
        ActivityUiUtils.replaceFragment(this, mAlbumFragment, R.id.camera_album_container, AlbumFragment::class.simpleName)
    }

    /**
     * Runs on the main thread. The toolbar is made INVISIBLE rather than GONE, so it keeps its
     * layout space while the select bar is shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectModeChangeEvent(event: SelectModeEvent) {
        selectMode = event.isSelectMode
        mSelectTopView.visibility = if (event.isSelectMode) View.VISIBLE else View.GONE
        mToolbar.visibility = if (event.isSelectMode) View.INVISIBLE else View.VISIBLE
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectSizeChangeEvent(event: SelectSizeEvent) {
        // Size updates that arrive outside select mode are dropped, so the bar keeps its previous
        // count until select mode is entered again.
        if (selectMode) {
            mSelectTopView.selectCount = event.selectCount
            mSelectTopView.selectAllChecked = event.allChecked
        }
    }

    /**
     * Registration is paired with onStop, so StatusBarHelper holds this activity only while it is
     * started.
     */
    override fun onStart() {
        super.onStart()
        StatusBarHelper.register(this)
    }

    override fun onStop() {
        super.onStop()
        StatusBarHelper.unregister(this)
    }

}
