/*
 * Opens a sticker shop detail screen. It reads launch extras into fields, derives a group name
 * from the editor type and canvas size, styles the background and system bars, then hosts a
 * ShopDetailFragment whose arguments carry the same settings. Styling has to run before the
 * fragment is built, because backgroundType is set while styling and is passed to the fragment.
 * The fragment is kept in detailFragment so that a matching result can use its selectPath. That
 * path is either returned to the calling editor or handed to a MollageBuilder, together with the
 * picked image URIs, to open the collage editor.
 */
package com.fenvaro.lib.photos.stickershop.activity

import com.bumptech.glide.c_2

import config.ShopConfig

import detail.ShopDetailFragment

import launcher.EditorLauncher

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity

import com.fenvaro.lib.photos.stickershop.R

import mollage.MollageBuilder

import statusbar.StatusBarUtils

class ShopDetailActivity : AppCompatActivity(), View.OnClickListener {
    /**
     * Set once in onCreate, and empty unless editorType is poster or splicing.
     */
    lateinit var groupName: String
    var fileName: String? = null
    var detailFragment: ShopDetailFragment? = null

    /**
     * Stays null when no ShopConfig is available, and onActivityResult then ignores every result.
     */
    var helper: EditorLauncher? = null

    var editorType: String? = "free"
    var styleType: String? = "default" //设置背景样式 "default" "white"
    var imageSize: Int = 0 //设置画布的大小
    var selectPosition: Int = 0 //需要定位选中的位置
    /**
     * The request code the caller launched with. Only results carrying this code are handled, and
     * it is -1 when the extra is absent.
     */
    var requestCode: Int = -1 //返回页面使用

    /**
     * Read by applyStatusBarStyle, so it has to be assigned before that call.
     */
    var backgroundType = 0  // 0 代表白色，1代表黑色
    var immersiveStatusBar = false // 沉浸式状态栏
    var fromEditor = false // 来自编辑界面还是首页

    lateinit var containerLayout: FrameLayout
    lateinit var backgroundLayout: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.stickershop_activity_shop_detail)
        val intent = intent
        intent.getStringExtra("shop_image_path")
        editorType = intent.getStringExtra("shop_editor_type")
        styleType = intent.getStringExtra("shop_style_type")
        // Defaults to 2 when the extra is absent, which differs from the field's own initial 0.
        imageSize = intent.getIntExtra("shop_image_size", 2)
        selectPosition = intent.getIntExtra("shop_select_position", 0)
        fileName = intent.getStringExtra("shop_file_name")
        requestCode = intent.getIntExtra("shop_request_code", -1)
        immersiveStatusBar = intent.getBooleanExtra("isImmersiveStatusBar", false)
        fromEditor = intent.getBooleanExtra("key_is_from_editor", fromEditor)

        // For example, editorType "poster" with imageSize 2 gives "posterCollage2", while a null
        // or any other type gives an empty name.
        groupName = when {
            "poster" == editorType -> {
                // 海报模块加画布编号
                "posterCollage" + imageSize.toString()
            }
            "splicing" == editorType -> {
                // 拼图模块加一个编号
                "splicingCollage" + imageSize.toString()
            }
            else -> {
                ""
            }
        }

        // Outside the editor styleType is cleared, so neither styling branch below matches,
        // backgroundType stays 0 and the bars keep their current look.
        if (!fromEditor) {
            styleType = ""
            if (styleType == "white") {
                backgroundType = 0
            } else if (styleType == "default") {
                backgroundType = 1
            }
        }

        containerLayout = findViewById(R.id.fragment_container)
        backgroundLayout = findViewById(R.id.content_detail)
        // Inside each branch backgroundType is set first, because applyStatusBarStyle derives the
        // light or dark bar colours from it.
        if (styleType == "default") { // 默认黑色
            backgroundType = 1
            backgroundLayout.setBackgroundColor(resources.getColor(R.color.mc_color_background_n1))
            // In immersive mode only the status bar colour changes. Otherwise fitsSystemWindows
            // pads the content clear of the system bars before the window flags let it draw behind
            // them.
            if (immersiveStatusBar) {
                StatusBarUtils.setStatusBarColor(this, R.color.mc_color_background_n1)
            } else {
                backgroundLayout.fitsSystemWindows = true
                applyStatusBarStyle()
            }
        } else if (styleType == "white") {
            backgroundType = 0
            backgroundLayout.setBackgroundColor(resources.getColor(R.color.mc_color_background_n0))
            if (immersiveStatusBar) {
                StatusBarUtils.setStatusBarColor(this, R.color.mc_color_background_n0)
            } else {
                backgroundLayout.fitsSystemWindows = true
                applyStatusBarStyle()
            }
        }

        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        val targetFragment = ShopDetailFragment()
        val bundle = Bundle()
        // Passes the intent settings on under the same keys, plus the derived backgroundType and
        // groupName.
        bundle.putInt("key-background-type", backgroundType)
        bundle.putString("groupName", groupName)
        bundle.putString("shop_style_type", styleType)
        bundle.putInt("shop_select_position", selectPosition)
        bundle.putString("shop_editor_type", editorType)
        bundle.putInt("shop_request_code", requestCode)
        bundle.putInt("shop_image_size", imageSize)
        bundle.putBoolean("isImmersiveStatusBar", immersiveStatusBar)
        bundle.putString("shop_file_name", fileName)
        bundle.putBoolean("key_is_from_editor", fromEditor)
        targetFragment.arguments = bundle
        // Kept so onActivityResult can read the fragment's selectPath.
        detailFragment = targetFragment
        fragmentTransaction.add(R.id.fragment_container, targetFragment)
        // commitAllowingStateLoss lets the add go through even after state has been saved, at the
        // cost that the transaction may not be restored.
        fragmentTransaction.commitAllowingStateLoss()

        // When this returns null, helper stays null.
        val glideHelper: ShopConfig? = c_2.h()
        if (glideHelper != null) {
            helper = glideHelper.editorLauncher
        }
    }

    fun applyStatusBarStyle() {
        val window = window
        val type = backgroundType
        // backgroundType 0 (white) selects the light variant, meaning dark icons on light bars,
        // and 1 selects the dark variant.
        val isLight = type == 0

        window.apply {
            clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
            }
            var systemUiVisibility = decorView.systemUiVisibility
            // In the dark case the existing flags are kept as they are rather than cleared.
            systemUiVisibility = if (isLight) {
                systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            } else {
                systemUiVisibility
            }
            // 导航栏图标的颜色
            systemUiVisibility = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (isLight) {
                    systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
                } else {
                    systemUiVisibility
                }
            } else {
                systemUiVisibility
            }
            // LAYOUT_STABLE, LAYOUT_HIDE_NAVIGATION and LAYOUT_FULLSCREEN let the window draw
            // behind both bars, which is why the caller sets fitsSystemWindows first.
            decorView.systemUiVisibility =
                systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is required for the navigationBarColor and
                // statusBarColor set below to take effect.
                this.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                // 导航栏的颜色
                this.navigationBarColor =
                    getColor(
                        if (isLight) R.color.stickershop_color_activity_navi_light else R.color.stickershop_color_activity_navi_dark
                    )
                // 状态栏的颜色
                this.statusBarColor =
                    getColor(
                        if (isLight) R.color.stickershop_color_activity_status_light else R.color.stickershop_color_activity_status_dark
                    )
            }

            // 内容延伸到刘海区域
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val lp = this.attributes
                // SHORT_EDGES lets the layout extend into a display cutout along the short edges.
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                window.attributes = lp
            }
        }

    }

    override fun onClick(v: View) {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result is handled only when it is RESULT_OK with data, helper is set, the request code
        // matches the one received at launch and the fragment exists. Anything else is dropped
        // silently.
        if (RESULT_OK == resultCode && data != null) {
            if (helper != null && requestCode == this.requestCode) {
                detailFragment?.let {
                    // When launched from the editor, the chosen path goes back as key_local_path
                    // and this screen closes.
                    if (fromEditor) {
                        // 返回选中的本地路径给编辑界面
                        val mIntent = Intent()
                        mIntent.putExtra("key_local_path", it.selectPath)
                        setResult(RESULT_OK, mIntent)
                        finish()
                    } else {
                        // 打开拼图编辑
                        val selectPictures = ArrayList<Uri>()
                        // Without key-select-uris the collage editor starts with an empty picture
                        // list.
                        if (data.hasExtra("key-select-uris")) {
                            val uris = data.getParcelableArrayListExtra<Uri>("key-select-uris")
                            uris?.let { selectPictures.addAll(uris) }
                        }
                        val builder = MollageBuilder(this)
                        builder.selectPictures = selectPictures
                        builder.mollageMode = editorType
                        // The style is fixed to "default" here, whatever styleType this screen
                        // used.
                        builder.styleType = "default"
                        builder.type = 17
                        builder.shouldShowAsDialog = false
                        builder.selectPosition = selectPosition
                        builder.selectPath = it.selectPath
                        builder.callEditorMethod = "photoEditor"
                        builder.fromShop = true
                        builder.openEditor = true
                        builder.build().start()
                    }
                }
            }
        }
    }

}
