/*
 * Shows the same purchase screen, but the orientation at creation picks the page. Landscape gets
 * VipFragment and the lightBarsLandscape tint. Portrait, and any other value such as undefined,
 * gets VipFragment2 and lightBars. Both choices come from the single isPortrait value, so the tint
 * and the fragment always match.
 */
package fenvaro.iab.lib.vip.activity

import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.fragment.app.Fragment
import app.vip.ui.VipFragment
import app.vip.ui.VipFragment2
import vip.BoolRes
import vip.IdRes
import vip.LayoutIds

class KuxunVipBillingActivity2 : AppCompatActivity() {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    enableEdgeToEdge(
      SystemBarStyle.auto(Color.TRANSPARENT, Color.TRANSPARENT),
      SystemBarStyle.auto(Color.TRANSPARENT, Color.TRANSPARENT)
    )
    // 竖屏与横屏使用不同的页面和系统栏样式
    val isPortrait = resources.configuration.orientation != Configuration.ORIENTATION_LANDSCAPE
    val controller = WindowCompat.getInsetsController(window, window.decorView)
    controller.isAppearanceLightNavigationBars = false
    controller.isAppearanceLightStatusBars = (
      if (isPortrait) resources.getBoolean(BoolRes.lightBars)
      else resources.getBoolean(BoolRes.lightBarsLandscape)
    )
    setContentView(LayoutIds.billingActivity)
    val fragment: Fragment = if (isPortrait) {
      VipFragment2()
    } else {
      VipFragment()
    }
    // Extras pass through unchanged, so the keys the caller set arrive as the fragment's arguments
    // in either orientation.
    fragment.arguments = intent.extras
    supportFragmentManager.beginTransaction().replace(IdRes.fragmentContainer, fragment).commit()
  }
}
