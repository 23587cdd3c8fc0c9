/*
 * Asks for runtime permissions for a caller that may not be an Activity, then reports the outcome
 * through one static callback. start stores the callback and launches this activity with the
 * permission names in its extras. onCreate either reports success at once, when everything is
 * already held, or opens the system request. onRequestPermissionsResult sorts the answers into
 * three groups and reports them. Because only one callback slot exists, a second start before the
 * first request ends replaces the earlier callback.
 */
package com.faceunity.fu_ui.permission

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.core.app.ActivityCompat
import com.faceunity.fu_ui.R
import app.permission.PermissionCallback
import app.permission.PermissionUtils

/**
 * Activity that asks for permissions on behalf of a caller and reports through the static callback
 * stored by start.
 */
class PermissionProxyActivity : Activity() {
    /**
     * Permission names read from the launching intent in onCreate.
     */
    private var requestedPermissions: Array<String>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.permission_proxy_act)

        val window = window
        // This flag is needed for the status and navigation bar colors set below to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

        //透明状态栏
        window.statusBarColor = Color.TRANSPARENT
        //透明导航栏
        window.navigationBarColor = Color.BLACK

        // Lays content out behind both system bars and hides them, and IMMERSIVE keeps them hidden
        // until the user swipes from an edge.
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_IMMERSIVE)

        //异形屏处理
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // SHORT_EDGES lets the window extend into a display cutout on the short edges of the
            // screen.
            val lp = window.attributes
            //全屏显示
            //LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT 默认模式效果是黑边
            //LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER：留边 你伤害不到我
            //LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES 全屏折叠屏避开摄像头区域 非全屏折叠屏避开状态栏区域
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            window.attributes = lp
        }
        // start stores the permission array under this same key.
        requestedPermissions = intent.getStringArrayExtra("param_permission")
        if (requestedPermissions == null) {
            finish()
        }
        //检查权限
        if (PermissionUtils.INSTANCE.hasAllPermissions(
                this,
                requestedPermissions!!
            )
        ) {
            resultCallback?.onPermissionGranted(requestedPermissions!!)
            // Clearing the static slot drops the caller's callback so it is reported at most once
            // and is not kept after this activity ends.
            resultCallback = null
            finish()
            return
        }
        //请求权限
        ActivityCompat.requestPermissions(
            this,
            requestedPermissions!!,
            1
        )
    }

    override fun finish() {
        super.finish()
        // Removes the exit animation so the proxy closes without a visible transition.
        overridePendingTransition(0, 0)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        val granted: MutableList<String> = ArrayList()
        val deniedTemporarily: MutableList<String> = ArrayList()
        val deniedForever: MutableList<String> = ArrayList()

        // grantResults is indexed in step with permissions, one result per name.
        for (i in permissions.indices) {
            val permission: String = permissions[i]
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permission)
            } else {
                // After a denial, a false rationale flag is treated as a permanent denial ("don't
                // ask again"), and a true flag as a denial that can be asked again.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(
                        this,
                        permission
                    )
                ) deniedForever.add(permission)
                else deniedTemporarily.add(permission)
            }
        }
        // Each group fires only when it is non-empty, in the order granted, rationale, denied. For
        // example, camera granted and microphone denied with rationale gives
        // onPermissionGranted([camera]) then onPermissionRationale([microphone]). An empty result
        // array fires nothing but still clears the callback.
        if (granted.size > 0) {
            resultCallback?.onPermissionGranted(granted.toTypedArray())
        }
        if (deniedTemporarily.size > 0) {
            resultCallback?.onPermissionRationale(deniedTemporarily.toTypedArray())
        }
        if (deniedForever.size > 0) {
            resultCallback?.onPermissionDenied(deniedForever.toTypedArray())
        }
        resultCallback = null
        finish()
    }

    companion object {
        //权限处理结果回调
        private var resultCallback: PermissionCallback? = null

        /**
         * NEW_TASK allows launching from a Context that is not an Activity.
         */
        fun start(context: Context, permissions: Array<out String?>, callback: PermissionCallback?) {
            // Stored before launch because onCreate and onRequestPermissionsResult read the static
            // slot.
            resultCallback = callback
            val intent = Intent(context, PermissionProxyActivity::class.java)
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            val extras = Bundle()
            // Must use the same key that onCreate reads.
            extras.putStringArray("param_permission", permissions)
            intent.putExtras(extras)
            context.startActivity(intent)
        }
    }
}
