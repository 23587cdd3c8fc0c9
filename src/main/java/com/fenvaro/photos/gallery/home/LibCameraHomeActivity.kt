/*
 * Runs a themed home screen that embeds a LibCameraHomeFragment and turns activity callbacks into
 * EventBus posts for the fragments. onCreate fills or refreshes the shared ThemeConfig before
 * super.onCreate, so the chosen theme is in place before the layout is inflated. It then installs
 * the fragment, toolbar, tabs, selection bar and a banner ad. SelectModeChangeEvent swaps the
 * toolbar for SelectTopView, and SelectSizeChangeEvent updates the count only while that mode is
 * on. Back presses unwind the fragment back stack first, then photo and album selection, and only
 * then finish.
 */
package com.fenvaro.photos.gallery.home

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.activity.viewModels
import androidx.appcompat.app.L_2
import androidx.appcompat.widget.Toolbar
import androidx.appcompat.widget.h1
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.e_2
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.detail.LibMediaDetailActivity
import com.fenvaro.photos.gallery.simple.base.BaseActivity
import com.fenvaro.photos.gallery.simple.widget.SelectTopView
import com.fenvaro.photos.gallery.viewmodel.GalleryViewModel
import com.fenvaro.promotion.ads.helper.AdsHelper
import com.google.android.material.tabs.TabLayout
import compat.SdkCompat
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
import net.fenvaro.android.xmlparser.widget.view.GiftBadgeActionView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LibCameraHomeActivity : BaseActivity(),
    PurchaseStateListener, GalleryHost {
    /**
     * Stays null when the menu has no gift item or gifts are disabled, so the purchase callback
     * reaches it only through a safe call.
     */
    private var giftActionView: GiftBadgeActionView? = null
    private lateinit var toolbar: Toolbar
    private lateinit var tabLayout: TabLayout
    private lateinit var selectTopView: SelectTopView
    private var adContainer: FrameLayout? = null
    private lateinit var needMorePermissionTips: View
    private lateinit var homeFragment: LibCameraHomeFragment
    private var tabHintShown = false
    /**
     * Mirrors the last SelectModeChangeEvent; onResume and onSelectSizeChangeEvent both read it.
     */
    private var selectMode = false

    private val viewModel: GalleryViewModel by viewModels()

    private val tipResIds =
        listOf(R.string.tips_for_adding_shortcut, R.string.lib_file_manager_private_space_desc)
    private val homeFragmentListener = L_2(this, 21)
    private val selectCallback = h1(this, 18)

    /**
     * Posts MediaEventPost only when the result is RESULT_OK and the intent carries a MediaItem
     * under "key-result-shared"; the source page may be null.
     */
    override fun onActivityReenter(resultCode: Int, intent: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            intent?.let {
                // MediaItem is an app class, so the extras need this class loader before
                // getParcelableExtra can unparcel it.
                it.setExtrasClassLoader(MediaItem::class.java.classLoader)
                val result =
                    it.getParcelableExtra<MediaItem>("key-result-shared")
                val page =
                    it.getStringExtra("args-from-fragment")
                result?.run {
                    EventBus.getDefault()
                        .post(MediaEventPost(result, page))
                }
            }
        }
        super.onActivityReenter(resultCode, intent)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is rebroadcast, so subscribers receive results for requests started on this
        // activity.
        EventBus.getDefault().post(ActivityResultEvent(requestCode, resultCode, data))
    }

    override fun isAdsDisabled(): Boolean {
        return false
    }

    override fun onBackPressed() {
        // Back stack entries come first; otherwise photo selection is left before album selection,
        // and the activity finishes only when neither is in select mode.
        if (supportFragmentManager.backStackEntryCount > 0) {
            super.onBackPressed()
        } else {
            val photosFragment = homeFragment.photosFragment
            if (photosFragment.isSelectMode) {
                photosFragment.exitSelectMode()
            } else {
                val albumFragment = homeFragment.albumFragment
                if (albumFragment.isSelectMode) {
                    albumFragment.exitSelectMode()
                } else {
                    finish()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // ThemeConfig is shared: the first activity builds it from the stored "key_theme"
        // preference (-1 when unset), and later ones only repoint the weak context reference at
        // themselves.
        if (ThemeConfig.instance == null) {
            ThemeConfig.instance =
                ThemeConfig()
                    .apply {
                        themeMode =
                            AppSettingsHolder.getInstance(this@LibCameraHomeActivity).preferences
                                .getInt("key_theme", -1)
                        contextRef =
                            WeakReference(this@LibCameraHomeActivity)
                    }
        } else {
            ThemeConfig.instance?.contextRef = WeakReference(this@LibCameraHomeActivity)
        }
        val isDark = ThemeConfig.instance!!.isDarkMode()
        // Must run before super.onCreate and setContentView, or the inflated views keep the
        // previous theme.
        setTheme(if (isDark) R.style.LibCameraDarkTheme else R.style.LibCameraLightTheme)
        super.onCreate(savedInstanceState)
        ActivityUiUtils.setupSystemBars(this, isDark, systemBarMode, 26)
        setContentView(R.layout.activity_lib_camera_home)
        // This is null when the intent has no extras, and then fitsSystemWindows keeps its layout
        // value; true means the root does not fit system windows.
        val isFullScreen = intent.extras?.getBoolean(
            "key-full-screen",
            false
        )
        isFullScreen?.let {
            findViewById<ConstraintLayout>(R.id.home_root)
                .setFitsSystemWindows(!it)
        }
        // Asks up front only where partial media access is not supported; elsewhere the tip view
        // set up below asks when tapped.
        if (!SdkCompat.isPartialMediaAccessSupported()) {
            requestMediaPermission()
        }
        CGalleryManager.register(
            this,
            this
        )
        val args = intent?.extras
        val fragment = LibCameraHomeFragment().apply {
            arguments = args
        }
        // A new fragment replaces whatever the container holds, and commitAllowingStateLoss lets
        // the commit go through even after state has been saved.
        supportFragmentManager.beginTransaction().replace(
            R.id.fragment_container_view,
            fragment,
            null
        ).commitAllowingStateLoss()

        // The commit is asynchronous, so the fragment may not be attached yet; only the reference
        // and listener are set here.
        homeFragment = fragment
        homeFragment.listener = homeFragmentListener
        toolbar = findViewById(R.id.toolbar)
        toolbar.setNavigationOnClickListener {
            finish()
        }

        val giftItem = toolbar.menu.findItem(R.id.menu_gift)
        giftItem?.let {
            // When gifts are disabled the item is hidden, and giftActionView stays null.
            if (!CGalleryManager.isGiftDisabled(this)) {
                val actionView = it.actionView
                this.giftActionView = actionView as GiftBadgeActionView
                val typedArray = obtainStyledAttributes(intArrayOf(R.attr.colorGift))
                val colorGift = typedArray.getColor(0, -0xff01)
                // The TypedArray is recycled right after its one color is read.
                typedArray.recycle()
                giftActionView?.setGiftColor(colorGift)
                it.setVisible(e_2.s())
            } else {
                it.setVisible(false)
            }
        }

        toolbar.setOnMenuItemClickListener {
            // The purchase and gift items both open the gift screen; every other item goes through
            // onOptionsItemSelected.
            if (it.itemId != R.id.menu_purchase && it.itemId != R.id.menu_gift) {
                onOptionsItemSelected(it)
            } else {
                CGalleryManager.showGift(
                    this@LibCameraHomeActivity,
                    "gift"
                )
            }
        }

        tabLayout = findViewById(R.id.tab_layout)
        tabLayout.addOnTabSelectedListener(HomeTabSelectedListener(this, 0))

        selectTopView = findViewById(R.id.select_top_view)
        selectTopView.updateIcons()
        selectTopView.setSelectCallback(selectCallback)

        adContainer = findViewById(R.id.ad_container)
        // The layout must contain ad_container, or the non-null assertion throws.
        AdsHelper.getInstance(application).loadBannerAd(application, adContainer!!, null)
        needMorePermissionTips = findViewById(R.id.tv_need_more_permission)
        needMorePermissionTips.setOnClickListener {
            requestMediaPermission()
        }
        // The hint is scheduled at most once per instance.
        if (tabHintShown){
            return
        }
        tabHintShown = true
        // Scrolling is enabled 3000 ms after creation and turned off 2500 ms later, from 3.0 s to
        // 5.5 s. The current page is read again each time because the user may have switched tabs.
        tabLayout.postDelayed({
            if (homeFragment.getCurrentPage() is FragmentManagerWrapper) {
                (homeFragment.getCurrentPage() as FragmentManagerWrapper).setTabLayoutCanScroll(
                    true
                )
            }
            tabLayout.postDelayed({
                if (homeFragment.getCurrentPage()
                    is FragmentManagerWrapper
                ) {
                    (homeFragment.getCurrentPage()
                            as FragmentManagerWrapper)
                        .setTabLayoutCanScroll(
                            false
                        )
                }
            }, 2500L)
        }, 3000L)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The banner is released through the same container it was loaded into.
        adContainer?.let {
            AdsHelper.getInstance(application).releaseBannerAd(it)
        }
    }

    override fun onResume() {
        super.onResume()
        // This is recomputed on each resume because permission may have changed outside the app.
        // The tip stays hidden in select mode or once permission is granted.
        if (SdkCompat.isPartialMediaAccessSupported()) {
            needMorePermissionTips.visibility =
                if (selectMode || StatusBarHelper.isPermissionGranted(
                        this,
                        false
                    )
                ) View.GONE else View.VISIBLE
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectModeChangeEvent(selectModeEvent: SelectModeChangeEvent) {
        selectMode = selectModeEvent.isSelectMode
        selectTopView.visibility = if (selectMode) View.VISIBLE else View.GONE
        // INVISIBLE keeps the toolbar's space reserved while the selection bar shows.
        toolbar.visibility = if (selectMode) View.INVISIBLE else View.VISIBLE

        // Forwards the event to the fragment, then applies the same tip rule as onResume.
        homeFragment.onSelectModeChangeEvent(selectModeEvent)
        if (SdkCompat.isPartialMediaAccessSupported()) {
            needMorePermissionTips.visibility =
                if (selectMode || StatusBarHelper.isPermissionGranted(
                        this,
                        false
                    )
                ) View.GONE else View.VISIBLE
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectSizeChangeEvent(
        selectSizeChangeEvent: SelectSizeChangeEvent
    ) {
        // Counts that arrive outside select mode are dropped.
        if (selectMode) {
            selectTopView.setSelectCount(selectSizeChangeEvent.count)
            selectTopView.setSelectAllChecked(
                selectSizeChangeEvent.isAllSelected
            )
        }
    }

    override fun onStart() {
        super.onStart()
        // Registered only while the activity is started; onStop pairs it with unregister.
        StatusBarHelper.register(this)
    }

    override fun onStop() {
        super.onStop()
        StatusBarHelper.unregister(this)
    }

    override fun getDetailActivityClass(): Class<out LibMediaDetailActivity> {
        return LibMediaDetailActivity::class.java
    }

    override fun onPurchaseStateChanged(
        newStoreStatusList: java.util.ArrayList<*>
    ) {
        CGalleryManager.updateStoreList(newStoreStatusList)
        // An IllegalStateException from the notification is logged, so the badge refresh below
        // still runs.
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
