/*
 * Shows a page with a feature list passed in the launching intent, a tappable subscription-time
 * entry and a button that opens PurchasesActivity to change plans. onCreate forces dark status bar
 * icons on a white status bar and creates an InAppBillingConnector with one consumable id and
 * three subscription ids. It also adds purchasesListener to the connector's GoogleBillingManager.
 * The change button forwards the same feature list to PurchasesActivity under request code 1365.
 * onActivityResult passes a successful result from that page back to this page's caller and
 * closes.
 */
package com.fenvaro.iab.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenvaro.iab.billing.GoogleBillingManager
import adapter.FeatureAdapter
import connector.InAppBillingConnector
import util.RomUtils
import dialog.DialogBuilder
import hd.filter.camera.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * VIP Page
 */
class VIPActivity : AppCompatActivity(), View.OnClickListener {
    lateinit var changeButton: AppCompatButton
    lateinit var planTextView: AppCompatTextView
    lateinit var inAppBillingConnector: InAppBillingConnector
    /**
     * Milliseconds since the epoch, as read by Date in onClick. While it is 0, the time click is
     * ignored; it is not assigned anywhere inside this class.
     */
    var subscriptionTime = 0L
    /**
     * Replaced in onCreate by the intent's list, then reused when opening PurchasesActivity.
     */
    var features = arrayListOf<Parcelable>()
    /**
     * Added to the billing manager's purchasesListeners in onCreate.
     */
    val purchasesListener = PurchasesListener(this, 1)
    val connectorEventListener = ConnectorEventListener(this)

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the 1365 request started by the change button qualifies. A cancelled or data-less
        // result leaves this page open.
        if (requestCode == 1365 && data != null && resultCode == Activity.RESULT_OK) {
            // Hands PurchasesActivity's result data unchanged to whichever activity started this
            // one.
            setResult(Activity.RESULT_OK, data)
            finish()
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            //Query subscription time
            R.id.subscription_time_text_view -> if (subscriptionTime != 0L) {
                // Locale.US keeps the digits ASCII whatever the device language. The day is
                // computed in the device's default time zone, so a value near midnight can show
                // different days in different zones.
                val time = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date(subscriptionTime))
                val timeView: View = LayoutInflater.from(this).inflate(
                    R.layout.iab_layout_dialog_subscription_time, null
                )
                val timeTextView =
                    timeView.findViewById<AppCompatTextView>(R.id.time_text_view)
                timeTextView.text = time
                // The dialog only carries timeView, which holds the formatted date.
                val alertDialog = DialogBuilder(this)
                alertDialog.setView(timeView)
                alertDialog.setCancelable(true)
                alertDialog.create().show()
            }
            //change subscription
            R.id.purchases_change_button -> {
                //Jump to subscription page for change.
                val intent = Intent(
                    this,
                    PurchasesActivity::class.java
                )
                val featureList: ArrayList<Parcelable> = arrayListOf()
                val title = getString(R.string.iab_upgrade_subscription)
                // These are the same key names SimplePurchasesActivity reads for title, features
                // and status bar style. The feature list is the one this page received, so the
                // next page shows the same features.
                intent.run {
                    putExtra("purchases_title", title)
                    putExtra("purchases_plan", "monthly_purchase")
                    putExtra("purchases_features_title", "")
                    putExtra("purchases_is_bg_visible", true)
                    putExtra("purchases_is_only_subscribe", false)
                    putExtra("purchases_is_light_status_bar", true)
                    putExtra("purchases_features", features)
                }
                // This request code must match the 1365 checked in onActivityResult.
                startActivityForResult(intent, 1365)
            }
            R.id.back_image_view -> finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.iab_layout_vip)
        val decorView = window.decorView
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // Same reflective flag update as in SimplePurchasesActivity, but it always runs rather
        // than depending on an intent extra, and the second branch checks a different set of
        // property keys.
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
                    meizuFlagsField.setInt(attributes, darkIconField.getInt(null) or meizuFlagsField.getInt(attributes))
                    // Reassigning the attributes is what applies the ORed flag to the window.
                    currentWindow.attributes = attributes
                } catch (e: Exception) {
                    // Failures are printed and skipped; the standard light status bar flag below
                    // is still set.
                    e.printStackTrace()
                }
            }
        } else if (RomUtils.hasSystemProperties(
                "ro.miui.ui.version.code",
                "ro.miui.ui.version.name",
                "ro.miui.internal.storage"
            )
        ) {
            val currentWindow: Window? = window
            if (currentWindow != null) {
                try {
                    val attributes = currentWindow.attributes
                    val darkIconField = WindowManager.LayoutParams::class.java
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON")
                    val meizuFlagsField = WindowManager.LayoutParams::class.java.getDeclaredField("meizuFlags")
                    darkIconField.isAccessible = true
                    meizuFlagsField.isAccessible = true
                    meizuFlagsField.setInt(attributes, darkIconField.getInt(null) or meizuFlagsField.getInt(attributes))
                    currentWindow.attributes = attributes
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        // ORed onto the existing flags, since no layout flags are assigned on this page. Dark
        // icons are needed against the white bar set on the next line.
        decorView.systemUiVisibility = decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        window.statusBarColor = Color.WHITE
        window.navigationBarColor = Color.argb(33, 0, 0, 0)
        //set billing
        val consumables: MutableList<String> = mutableListOf(
            "one_time_purchase"
        )
        val subscription: MutableList<String> = mutableListOf(
            "monthly_purchase",
            "quarterly_purchase",
            "annually_purchase"
        )
        // The one-time id goes in as the consumable list and the three plan ids as the
        // subscription list.
        inAppBillingConnector = InAppBillingConnector(
            this,
            consumables,
            subscription,
            20
        )
        inAppBillingConnector.setListener(connectorEventListener)
        //listen for purchases
        val billingManager = inAppBillingConnector.billingManager as GoogleBillingManager
        // The `as` cast above throws ClassCastException if the connector holds a manager of
        // another type.
        billingManager.purchasesListeners.add(purchasesListener)
        //init control
        val backImageView = findViewById<AppCompatImageView>(R.id.back_image_view)
        val subscriptionTimeTextView =
            findViewById<AppCompatTextView>(R.id.subscription_time_text_view)
        // Unlike the other views, these two are stored in fields, so they stay reachable after
        // onCreate.
        planTextView = findViewById(R.id.plan_text_view)
        changeButton = findViewById(R.id.purchases_change_button)
        val featuresRecyclerView =
            findViewById<RecyclerView>(R.id.features_recycler_view)
        //get data
        features = intent.getParcelableArrayListExtra("purchases_features") ?: arrayListOf()
        //set data
        featuresRecyclerView.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(
                this@VIPActivity, LinearLayoutManager.VERTICAL, false
            )
            // Uses the features field, so the list shown here is exactly the one the change button
            // forwards.
            adapter = FeatureAdapter(features, 1)
        }
        //add listener
        backImageView.setOnClickListener(this)
        subscriptionTimeTextView.setOnClickListener(this)
        changeButton.setOnClickListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the connector built in onCreate.
        inAppBillingConnector.release()
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }
}
