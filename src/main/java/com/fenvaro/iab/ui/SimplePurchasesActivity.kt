/*
 * Shows a subscription screen whose title and feature list come from the launching intent, and
 * whose two plan rows start a purchase through InAppBillingConnector. onCreate first sets up the
 * window so content draws under a transparent status bar, with dark status bar icons unless the
 * intent asks otherwise. It then creates the connector with the two product ids and registers
 * connectorStateListener. Click listeners are attached only after that, so onClick never reaches
 * an uninitialised connector. onDestroy releases the connector created in onCreate.
 */
package com.fenvaro.iab.ui

import android.graphics.Color
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapter.FeatureAdapter
import connector.InAppBillingConnector
import util.RomUtils
import hd.filter.camera.R

/**
 * Simple purchases page offering a monthly and an annual subscription.
 */
class SimplePurchasesActivity : AppCompatActivity(), View.OnClickListener {
    /**
     * Created in onCreate; onClick and onDestroy depend on it being set, which holds because the
     * click listeners are attached after it is created.
     */
    lateinit var inAppBillingConnector: InAppBillingConnector
    /**
     * Built once, at construction, and handed to the connector in onCreate.
     */
    val connectorStateListener: ConnectorStateListener = ConnectorStateListener(this)

    override fun onClick(v: View) {
        val id = v.id
        // Ids not listed here do nothing. Both plan rows pass a product id that is also in the
        // list given to the connector in onCreate.
        when (id) {
            //close page
            R.id.close_image_view -> onBackPressed()
            //monthly subscription
            R.id.trial_layout -> inAppBillingConnector.launchPurchase(this, "monthly_purchase")
            //annually subscription
            R.id.annually_layout -> inAppBillingConnector.launchPurchase(this, "annually_purchase")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.iab_activity_simple_purchases)
        val decorView = window.decorView
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // This assignment replaces any earlier flags, so the light-status-bar bit further down
        // must be ORed in after this line. These two flags let the layout extend under the status
        // bar.
        decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        //set status bar icon color
        if (intent.getBooleanExtra("purchases_is_light_status_bar", true)) {
            // A missing extra counts as true. On the ROM this check detects, a static flag value
            // is read from a non-public LayoutParams field by reflection and ORed into the
            // window's own flag field.
            if (RomUtils.isMeizu()) {
                val currentWindow: Window? = window
                if (currentWindow != null) {
                    try {
                        val attributes = currentWindow.attributes
                        val darkIconField = WindowManager.LayoutParams::class.java
                            .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON")
                        val meizuFlagsField = WindowManager.LayoutParams::class.java.getDeclaredField("meizuFlags")
                        darkIconField.isAccessible = true
                        meizuFlagsField.isAccessible = true
                        meizuFlagsField.setInt(
                            attributes,
                            darkIconField.getInt(null) or meizuFlagsField.getInt(attributes)
                        )
                        // The edited attributes only reach the window once they are assigned back
                        // to it; without this step the ORed flag has no effect.
                        currentWindow.attributes = attributes
                    } catch (e: Exception) {
                        // Any reflection failure, such as a field that does not exist on this
                        // build, is printed and ignored. The screen still opens with the standard
                        // light status bar flag set below.
                        e.printStackTrace()
                    }
                }
            } else if (RomUtils.hasSystemProperties(
                    "ro.build.version.emui",
                    "ro.build.hw_emui_api_level",
                    "ro.confg.hw_systemversion"
                )
            ) {
                // Same reflective flag update as the branch above, using the same field names. It
                // runs when RomUtils.hasSystemProperties accepts these property keys.
                val currentWindow: Window? = window
                if (currentWindow != null) {
                    try {
                        val attributes = currentWindow.attributes
                        val darkIconField = WindowManager.LayoutParams::class.java
                            .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON")
                        val meizuFlagsField = WindowManager.LayoutParams::class.java.getDeclaredField("meizuFlags")
                        darkIconField.isAccessible = true
                        meizuFlagsField.isAccessible = true
                        meizuFlagsField.setInt(
                            attributes,
                            darkIconField.getInt(null) or meizuFlagsField.getInt(attributes)
                        )
                        currentWindow.attributes = attributes
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            // Runs on every device whenever the extra is true, after any ROM-specific step. It
            // requests dark status bar icons over the transparent bar.
            decorView.systemUiVisibility =
                decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
        // This takes effect because FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS was added above. Transparent
        // lets the layout drawn under the bar show through.
        window.statusBarColor = Color.TRANSPARENT
        // Black at alpha 33 out of 255, which gives a faint dark tint over the navigation bar.
        window.navigationBarColor = Color.argb(33, 0, 0, 0)
        //set billing
        val consumables: MutableList<String> = mutableListOf(
            "monthly_purchase",
            "annually_purchase"
        )
        // The two ids that onClick launches go in the third argument, with null in the second.
        inAppBillingConnector = InAppBillingConnector(
            this,
            null,
            consumables,
            22
        )
        inAppBillingConnector.setListener(connectorStateListener)

        //init control
        val closeImageView =
            findViewById<AppCompatImageView>(R.id.close_image_view)
        val trialLayout =
            findViewById<RelativeLayout>(R.id.trial_layout)
        val annuallyLayout =
            findViewById<RelativeLayout>(R.id.annually_layout)
        val titleTextView = findViewById<AppCompatTextView>(R.id.title_text_view)
        val featureRecyclerView =
            findViewById<RecyclerView>(R.id.feature_recycler_view)
        //get data
        val title = intent.getStringExtra("purchases_title")
        // A missing extra yields an empty list, so the adapter always receives a non-null list.
        val features: List<Parcelable> =
            intent.getParcelableArrayListExtra<Parcelable>("purchases_features") ?: emptyList()
        //set data
        titleTextView.text = title
        featureRecyclerView.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(
                this@SimplePurchasesActivity, LinearLayoutManager.VERTICAL, false
            )
            // The second argument is 0 here and 1 in VIPActivity.
            adapter = FeatureAdapter(features, 0)
        }
        //add listener
        closeImageView.setOnClickListener(this)
        trialLayout.setOnClickListener(this)
        annuallyLayout.setOnClickListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the connector created in onCreate.
        inAppBillingConnector.release()
    }
}
