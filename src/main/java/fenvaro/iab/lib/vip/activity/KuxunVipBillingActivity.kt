/*
 * Hosts the purchase screen. onCreate draws the content behind transparent system bars and takes
 * the status-bar icon tint from a boolean resource. It then inflates the billing layout and puts a
 * VipFragment2 into the container, passing it the intent's extras as its arguments. Launcher
 * builds the explicit intent that carries those extras, so a value set with withExtra reaches the
 * fragment.
 */
package fenvaro.iab.lib.vip.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.fragment.app.Fragment
import ui.BillingExtras
import app.vip.ui.VipFragment2
import vip.BoolRes
import vip.IdRes
import vip.LayoutIds

class KuxunVipBillingActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge(
            SystemBarStyle.auto(Color.TRANSPARENT, Color.TRANSPARENT),
            SystemBarStyle.auto(Color.TRANSPARENT, Color.TRANSPARENT)
        )
        val controller = WindowCompat.getInsetsController(window, window.decorView)
        // False here ignores any resource, so only the status bar follows BoolRes.lightBars.
        controller.isAppearanceLightNavigationBars = false
        controller.isAppearanceLightStatusBars = (resources.getBoolean(BoolRes.lightBars))
        setContentView(LayoutIds.billingActivity)
        val fragment: Fragment = VipFragment2()
        fragment.arguments = intent.extras
        // replace runs on every onCreate, including recreation, so any restored fragment gives way
        // to a new one with the current extras.
        supportFragmentManager.beginTransaction().replace(IdRes.fragmentContainer, fragment).commit()
    }

    class Launcher(private val context: Context) {
        private val intent = Intent(context, KuxunVipBillingActivity::class.java)

        fun withExtra(extra: Int): Launcher {
            intent.putExtra(BillingExtras.extraKey(), extra)
            return this
        }

        fun start() = context.startActivity(intent)
    }
}
