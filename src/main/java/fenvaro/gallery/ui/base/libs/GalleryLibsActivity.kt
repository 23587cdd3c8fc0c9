/*
 * Hosts the photos and album pager fragment beneath a toolbar, a two-tab strip and a select-mode
 * bar. onCreate reuses the restored pager fragment or creates a new one and sets its page-ready
 * callback. Each time the pager reports ready, setupViewPager binds the tabs to the pager's
 * mViewPager through a fresh TabLayoutMediator. Select-mode and selection events from EventBus
 * switch between the toolbar and the select bar and update its counts, but only while the activity
 * is registered between onStart and onStop. Activity results and shared-element returns are
 * reposted as events. Back presses go first to the fragment back stack, then to the pager, and
 * only then finish the activity.
 */
package fenvaro.gallery.ui.base.libs

import strings.StringRes
import library.BaseGalleryLibsActivity
import common.PageReadyCallback
import library.GalleryLibsViewModel
import com.fenvaro.photos.gallery.widget.TabItem
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import app.gallery.util.FragmentUtilsKt.addFragment
import app.gallery.util.FragmentUtilsKt.applyImmersiveWindow
import app.inject2.DetailActivityProvider
import app.util2.DimensionUtils
import app.util2.EventBusRegistrar
import app.util2.ThemeHelper
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import fenvaro.gallery.data.structure.bean.MediaItem
import fenvaro.gallery.ui.base.widgets.SelectTopView
import gift.GiftUtils
import gift.PermissionResultListener
import app.dialog3.SelectCallback
import gallery.search.SearchFragment
import gallery.ui.ColorRes
import gallery.ui.IdRes
import gallery.ui.LayoutRes
import gallery.ui.StyleRes
import common.DisplayUtils
import flags.FeatureFlags
import theme.ThemeColors
import net.fenvaro.android.xmlparser.widget.view.GiftBadgeActionView
import events.ActivityResultEvent
import events.MediaSelectedEvent
import events.SelectModeEvent
import events.SelectionChangedEvent
import org.greenrobot.eventbus.ThreadMode

class GalleryLibsActivity : BaseGalleryLibsActivity(), PermissionResultListener,
    DetailActivityProvider {

    /**
     * Scoped to the activity, so the same view model survives configuration changes.
     */
    private val viewModel by viewModels<GalleryLibsViewModel>()

    /**
     * The list order gives the tab order: position 0 shows TAB_FILES and position 1 shows
     * TAB_ALBUMS. configureTab indexes this list by position, so a position beyond 1 would throw.
     */
    private val tabTitles = listOf(StringRes.TAB_FILES, StringRes.TAB_ALBUMS)
    private lateinit var mToolbar: Toolbar
    private lateinit var mTabLayout: TabLayout
    private lateinit var mSelectTopView: SelectTopView
    /**
     * Assigned in onCreate before setupToolbarAndTabs. The back handling and the select bar
     * callbacks read it, so it must be set before they run.
     */
    private lateinit var fileManagerHomeFragment: PhotosAlbumPagerFragment
    /**
     * Stays null when the toolbar menu has no gift item.
     */
    private var giftBadgeView: GiftBadgeActionView? = null
    /**
     * Mirrors the last SelectModeEvent. Selection counts are ignored while it is false.
     */
    private var isSelectMode: Boolean = false

    /**
     * A plain field that is not saved, so a recreated activity schedules the delayed refresh
     * again.
     */
    private var tabsInitScheduled = false
    /**
     * Kept so the previous mediator can be detached before a new one binds the same tab strip.
     */
    private var tabMediator: TabLayoutMediator? = null

    /**
     * The tabs are rebuilt each time the pager fragment reports a page as ready.
     */
    private val fileManagerListener = object : PageReadyCallback {
        override fun onPageReady() {
            onFileManagerTabsChanged()
        }
    }

    /**
     * Forwards the select bar actions to the pager fragment: select all goes to selectAll, cancel
     * to goForward and deselect all to goBack.
     */
    private val selectTopCallback = object : SelectCallback {
        override fun onSelectAll() {
            getFileManagerHomeFragment().selectAll()
        }

        override fun onCancel() {
            getFileManagerHomeFragment().goForward()
        }

        override fun onDeselectAll() {
            getFileManagerHomeFragment().goBack()
        }
    }

    private fun setupToolbarAndTabs() {
        mToolbar = findViewById(IdRes.TOOLBAR)
        mToolbar.setNavigationOnClickListener { onToolbarNavigationClick(it) }
        mToolbar.menu.findItem(IdRes.GIFT_MENU_ITEM)?.let { item ->
            giftBadgeView = item.actionView as GiftBadgeActionView
            giftBadgeView?.setGiftColor(DisplayUtils.resolveColor(this, ColorRes.GIFT_TINT))
            item.isVisible = FeatureFlags.isGiftEnabled
        }
        mToolbar.setOnMenuItemClickListener { onToolbarMenuItemClick(it) }

        mTabLayout = findViewById(IdRes.TAB_LAYOUT)

        // The selected tab takes the TAB_SELECTED color and the others TAB_UNSELECTED. The
        // customView casts rely on configureTab having installed a TabItem.
        mTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.run {
                    val color = ContextCompat.getColor(this@GalleryLibsActivity, ThemeColors.TAB_SELECTED)
                    val tabItem = customView as TabItem
                    tabItem.setTextColor(color)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.run {
                    val color = DisplayUtils.resolveColor(this@GalleryLibsActivity, ColorRes.TAB_UNSELECTED)
                    val tabItem = customView as TabItem
                    tabItem.setTextColor(color)
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })

        mSelectTopView = findViewById(IdRes.SELECT_TOP_VIEW)
        mSelectTopView.setIcons()
        mSelectTopView.selectCallback = selectTopCallback
    }

    private fun onToolbarNavigationClick(view: View) {
        onBackPressed()
    }

    private fun onToolbarMenuItemClick(item: MenuItem): Boolean {
        return when {
            item.itemId == IdRes.SEARCH_MENU_ITEM -> {
                // The search page gets the activity's own extras as its arguments. Any other menu
                // id returns false and stays unhandled.
                val args =
                    intent?.extras
                addFragment(this,
                    SearchFragment.newInstance(args),
                    IdRes.SEARCH_CONTAINER,
                    SearchFragment::class.simpleName, true, true
                )
                true
            }

            else -> false
        }
    }

    private fun getFileManagerHomeFragment() = fileManagerHomeFragment

    private fun onFileManagerTabsChanged() {
        setupViewPager()
    }

    private fun configureTab(
        lp: LinearLayout.LayoutParams,
        activity: GalleryLibsActivity,
        tab: TabLayout.Tab,
        position: Int
    ) {
        // Position 0 gets a 10 dp right margin and position 1 a 10 dp left margin, converted to
        // pixels. The same LayoutParams object is handed to every tab built in one setupViewPager
        // call.
        when (position) {
            0 -> lp.rightMargin = DimensionUtils.dpToPx(activity, 10)
            1 -> lp.leftMargin = DimensionUtils.dpToPx(activity, 10)
        }
        val tabItem = TabItem(activity).apply {
            layoutParams = lp
            text = activity.getString(tabTitles[position])
            setTextColor(DisplayUtils.resolveColor(activity, ColorRes.TAB_UNSELECTED))
        }
        tab.customView = tabItem
        // The default tab padding is cleared, so only the margins set above space the custom view.
        ViewCompat.setPaddingRelative(tab.view, 0, 0, 0, 0)
    }

    override fun isEnabled() = false

    override fun onPermissionsResult(list: ArrayList<*>?): Boolean {
        GiftUtils.setPermissionResult(list)
        // An IllegalStateException from binding is printed and swallowed, so the gift badge check
        // below still runs. The method returns true in every case.
        try {
            GiftUtils.bindActivity(this)
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
        if (FeatureFlags.isGiftEnabled) {
            giftBadgeView?.checkGift()
        }
        return true
    }

    override fun requestLocationPermission() {
        super.requestLocationPermission()
        // ACCESS_MEDIA_LOCATION exists only from API 29 (Q), so older devices get only the base
        // request; this one uses request code 100.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            requestPermissions(
                arrayOf(Manifest.permission.ACCESS_MEDIA_LOCATION),
                100
            )
        }
    }

    override fun onActivityReenter(resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            // The class loader is set so the MediaItem parcelable can be read from the extras. No
            // event is posted when the item is missing.
            data.setExtrasClassLoader(MediaItem::class.java.classLoader)
            val item = data.getParcelableExtra<MediaItem>("key-result-shared")
            val from = data.getStringExtra("args-from-fragment")
            if (item != null) {
                EventBus.getDefault().post(MediaSelectedEvent(item, from))
            }
        }
        super.onActivityReenter(resultCode, data)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is reposted, so subscribed fragments receive it whatever the request code.
        EventBus.getDefault().post(ActivityResultEvent(requestCode, resultCode, data))
    }

    override fun onBackPressed() {
        // Back stack entries such as an added search page are popped first. Next the pager may
        // consume the press, and only then does the activity finish.
        if (supportFragmentManager.backStackEntryCount > 0) {
            super.onBackPressed()
            return
        }
        if (fileManagerHomeFragment.handleBackPress()) {
            return
        }
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val isDark = ThemeHelper.getInstance(this).isDarkMode
        setTheme(if (isDark) StyleRes.THEME_DARK else StyleRes.THEME_LIGHT)
        super.onCreate(savedInstanceState)
        applyImmersiveWindow(this,
            !isLightStatusBar, Int.MAX_VALUE, false,
            isDark, Int.MAX_VALUE
        )
        setContentView(LayoutRes.ACTIVITY_LIBS)

        // When there are no extras, the root keeps its layout default for fitsSystemWindows.
        intent.extras?.run {
            val isFullScreen = getBoolean("key-full-screen", false)
            findViewById<ConstraintLayout>(IdRes.ROOT_LAYOUT)
                .fitsSystemWindows = !isFullScreen
        }

        initLibsBase()
        GiftUtils.register(this, this)

        // On a recreation (the phone turned) the fragment manager has restored the pages, a
        // selection among them. A new instance is kept directly, not looked up, so it is usable
        // right away even though the commit runs asynchronously.
        val vaultEntry = supportFragmentManager.findFragmentById(IdRes.FILE_MANAGER_CONTAINER) as? PhotosAlbumPagerFragment
            ?: PhotosAlbumPagerFragment.newInstance(intent?.extras)
        supportFragmentManager.beginTransaction()
            .replace(IdRes.FILE_MANAGER_CONTAINER, vaultEntry)
            .commitAllowingStateLoss()

        fileManagerHomeFragment = vaultEntry
        // A restored fragment is a new object and does not keep the listener, so it is set here on
        // both paths.
        fileManagerHomeFragment.pageReadyCallback = fileManagerListener

        setupToolbarAndTabs()

        if (!tabsInitScheduled) {
            tabsInitScheduled = true
            // The refresh runs on the main thread about 3000 ms after the first onCreate of this
            // instance.
            mTabLayout.postDelayed(
                {
                    viewModel.refresh()
                },
                3000L
            )
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectModeChangeEvent(event: SelectModeEvent) {
        isSelectMode = event.isSelectMode
        // The select bar is GONE outside select mode, while the toolbar becomes INVISIBLE and so
        // keeps its space in the layout.
        mSelectTopView.visibility = if (event.isSelectMode) View.VISIBLE else View.GONE
        mToolbar.visibility = if (event.isSelectMode) View.INVISIBLE else View.VISIBLE
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectSizeChangeEvent(event: SelectionChangedEvent) {
        // A count that arrives outside select mode is dropped rather than shown on the hidden bar.
        if (isSelectMode) {
            mSelectTopView.setSelectCount(event.count)
            mSelectTopView.setSelectAllSelected(event.isAllSelected)
        }
    }

    override fun onStart() {
        // Subscribers receive events only between onStart and onStop; registered first, so a page
        // restored in select mode as the activity starts (the phone turned) reaches the select bar.
        EventBusRegistrar.register(this)
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
        // Unregistered after super.onStop, so events stop arriving once the activity is stopped.
        EventBusRegistrar.unregister(this)
    }

    private fun setupViewPager() {
        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        layoutParams.gravity = Gravity.CENTER

        // The old mediator is detached first so the tab strip is not bound twice. attach then
        // builds one tab per pager page through configureTab.
        tabMediator?.detach()
        tabMediator = TabLayoutMediator(
            mTabLayout,
            fileManagerHomeFragment.mViewPager
        ) { tab, position ->
            configureTab(layoutParams, this, tab, position)
        }.apply { attach() }
    }
}
