/*
 * Runs a themed home screen around a LibFileManagerHomeFragment and rebroadcasts activity
 * callbacks as EventBus events. onCreate sets up the shared ThemeConfig before super.onCreate,
 * requests media permission, installs the fragment and wires the toolbar, gift item, tabs and
 * selection bar. Selection state arrives only through EventBus. SelectModeChangeEvent swaps the
 * toolbar for SelectTopView, and SelectSizeChangeEvent updates its count while that mode is
 * active. Back presses pop the fragment back stack, then leave photo or album selection, and
 * otherwise finish.
 */
package com.fenvaro.photos.gallery.home

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.u_2
import com.bumptech.glide.e_2
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.detail.LibMediaDetailActivity
import com.fenvaro.photos.gallery.simple.base.BaseActivity
import com.fenvaro.photos.gallery.simple.widget.SelectTopView
import com.fenvaro.photos.gallery.viewmodel.GalleryViewModel
import com.google.android.material.tabs.TabLayout
import dispatch.IndexedListener
import event.ActivityResultEvent
import event.MediaEventPost
import event.SelectModeChangeEvent
import event.SelectSizeChangeEvent
import helper.StatusBarHelper
import host.GalleryHost
import manager.CGalleryManager
import purchase.PurchaseStateListener
import settings.AppSettingsHolder
import theme.ThemeConfig
import ui.ActivityUiUtils
import java.lang.ref.WeakReference
import java.util.ArrayList
import net.fenvaro.android.xmlparser.widget.view.GiftBadgeActionView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LibFileManagerHomeActivity : BaseActivity(),
    PurchaseStateListener, GalleryHost {
    private var giftActionView: GiftBadgeActionView? = null
    private lateinit var toolbar: Toolbar
    private lateinit var tabLayout: TabLayout
    private lateinit var selectTopView: SelectTopView
    private lateinit var fileManagerHomeFragment: LibFileManagerHomeFragment
    private var tabHintShown = false
    /**
     * Set only by onSelectModeChangeEvent; it gates the count updates in onSelectSizeChangeEvent.
     */
    private var selectMode = false
    private val viewModel: GalleryViewModel by viewModels()
    private val homeFragmentListener = IndexedListener(this, 24)
    private val selectCallback = u_2(this, 18)
    /**
     * Posts MediaEventPost only for RESULT_OK with a MediaItem under "key-result-shared"; the page
     * string may be null.
     */
    override fun onActivityReenter(resultCode: Int, intent: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            intent?.let {
                // The extras need MediaItem's class loader before the parcelable can be read.
                it.setExtrasClassLoader(MediaItem::class.java.classLoader)
                val result = it.getParcelableExtra<MediaItem>("key-result-shared")
                val page = it.getStringExtra("args-from-fragment")
                result?.run {
                    EventBus.getDefault().post(
                        MediaEventPost(
                            result, page
                        )
                    )
                }
            }
        }

        super.onActivityReenter(resultCode, intent)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every activity result is rebroadcast so that subscribing fragments can handle it.
        EventBus.getDefault().post(ActivityResultEvent(requestCode, resultCode, data))
    }

    override fun isAdsDisabled(): Boolean {
        return false
    }

    override fun onBackPressed() {
        // Order matters: the back stack first, then photo selection, then album selection, and
        // finish only when none applies.
        if (supportFragmentManager.backStackEntryCount > 0) {
            super.onBackPressed()
        } else {
            val photosFragment = fileManagerHomeFragment.photosFragment
            if (photosFragment.isSelectMode) {
                photosFragment.exitSelectMode()
            } else {
                val albumFragment = fileManagerHomeFragment.albumFragment
                if (albumFragment.isSelectMode) {
                    albumFragment.exitSelectMode()
                } else {
                    finish()
                }
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The shared ThemeConfig is created once from the stored "key_theme" value (-1 when
        // absent); after that only its weak context reference is moved to this activity.
        if (ThemeConfig.instance == null) {
            ThemeConfig.instance = ThemeConfig().apply {
                themeMode =
                    AppSettingsHolder.getInstance(this@LibFileManagerHomeActivity).preferences
                        .getInt("key_theme", -1)
                contextRef = WeakReference(this@LibFileManagerHomeActivity)
            }
        } else {
            ThemeConfig.instance?.contextRef = WeakReference(this)
        }
        val isDark = ThemeConfig.instance!!.isDarkMode()
        // The theme must be chosen before super.onCreate and inflation to take effect.
        setTheme(if (isDark) R.style.GalleryDarkTheme else R.style.GalleryLightTheme)
        super.onCreate(savedInstanceState)
        ActivityUiUtils.setupSystemBars(this, isDark, systemBarMode, 26)
        setContentView(R.layout.activity_lib_camera_home)

        // With no extras this stays null, and the layout's fitsSystemWindows is left alone.
        val isFullScreen = intent.extras?.getBoolean("key-full-screen", false)
        isFullScreen?.let {
            findViewById<ConstraintLayout>(R.id.home_root).setFitsSystemWindows(!it)
        }

        // Asks on every creation, whatever the platform's partial media access support.
        requestMediaPermission()
        CGalleryManager.register(this, this)
        val args = intent?.extras
        val fragment = LibFileManagerHomeFragment().apply {
            arguments = args
        }
        // Replaces any fragment already in the container; commitAllowingStateLoss tolerates a
        // commit after state has been saved.
        supportFragmentManager.beginTransaction().replace(
            R.id.fragment_container_view, fragment, null
        ).commitAllowingStateLoss()

        // The commit runs later, so only the reference and listener are set now.
        fileManagerHomeFragment = fragment
        fileManagerHomeFragment.listener = homeFragmentListener
        toolbar = findViewById(R.id.toolbar)
        toolbar.setNavigationOnClickListener {
            finish()
        }

        val giftItem = toolbar.menu.findItem(R.id.menu_gift)
        // When the menu has the gift item, its action view must be a GiftBadgeActionView, or the
        // cast throws.
        giftItem?.let {
            val actionView = it.actionView
            this.giftActionView = actionView as GiftBadgeActionView
            val typedArray = obtainStyledAttributes(intArrayOf(R.attr.colorGift))
            val colorGift = typedArray.getColor(0, -0xff01)
            // The TypedArray is recycled once the color has been read.
            typedArray.recycle()
            giftActionView?.setGiftColor(colorGift)
            it.setVisible(e_2.s())
        }

        toolbar.setOnMenuItemClickListener {
            // Purchase and gift both lead to the gift screen; other items use
            // onOptionsItemSelected.
            if (it.itemId != R.id.menu_purchase && it.itemId != R.id.menu_gift) {
                onOptionsItemSelected(it)
            } else {
                CGalleryManager.showGift(
                    this@LibFileManagerHomeActivity, "gift"
                )
            }
        }

        tabLayout = findViewById(R.id.tab_layout)
        tabLayout.addOnTabSelectedListener(HomeTabSelectedListener(this, 1))

        selectTopView = findViewById(R.id.select_top_view)
        selectTopView.updateIcons()
        selectTopView.setSelectCallback(selectCallback)

        // Guards against scheduling the hint twice on the same instance.
        if (tabHintShown){
            return
        }
        tabHintShown = true
        // Tab scrolling is on from 3000 ms to 5500 ms after creation. The page is looked up again
        // in each callback because the selected tab may change in between.
        tabLayout.postDelayed({
            if (fileManagerHomeFragment.getCurrentPage() is FragmentManagerWrapper) {
                (fileManagerHomeFragment.getCurrentPage() as FragmentManagerWrapper).setTabLayoutCanScroll(true)
            }
            tabLayout.postDelayed(
                {
                    if (fileManagerHomeFragment.getCurrentPage() is FragmentManagerWrapper) {
                        (fileManagerHomeFragment.getCurrentPage() as FragmentManagerWrapper).setTabLayoutCanScroll(false)
                    }
                }, 2500L
            )
        }, 3000L)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectModeChangeEvent(selectModeEvent: SelectModeChangeEvent) {
        selectMode = selectModeEvent.isSelectMode
        selectTopView.visibility = if (selectMode) View.VISIBLE else View.GONE
        // INVISIBLE, unlike GONE, keeps the toolbar's height so the content below does not jump.
        toolbar.visibility = if (selectMode) View.INVISIBLE else View.VISIBLE
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectSizeChangeEvent(selectSizeChangeEvent: SelectSizeChangeEvent) {
        // Updates are ignored unless select mode is on.
        if (selectMode) {
            selectTopView.setSelectCount(selectSizeChangeEvent.count)
            selectTopView.setSelectAllChecked(selectSizeChangeEvent.isAllSelected)
        }
    }

    private val tipResIds = listOf(R.string.tips_for_adding_shortcut, R.string.lib_file_manager_private_space_desc)

    override fun onStart() {
        super.onStart()
        // Paired with unregister in onStop, so the registration lasts only while the activity is
        // started.
        StatusBarHelper.register(this)
    }

    override fun onStop() {
        super.onStop()
        StatusBarHelper.unregister(this)
    }

    override fun getDetailActivityClass(): Class<out LibMediaDetailActivity> {
        return LibMediaDetailActivity::class.java
    }

    override fun onPurchaseStateChanged(newStoreStatusList: ArrayList<*>) {
        CGalleryManager.updateStoreList(newStoreStatusList)
        // A failure to notify is logged and does not stop the badge refresh below.
        try {
            CGalleryManager.notifyGiftChanged(this)
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
        if (e_2.s()) {
            giftActionView?.refreshBadge()
        }
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }
}
