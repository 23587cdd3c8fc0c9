/*
 * Shows a paywall screen that sells one in-app item and three subscription plans, all configured
 * by Intent extras from the caller. onCreate sets up the window first: it draws behind a
 * transparent status bar and can make the status bar icons dark. It then builds an
 * InAppBillingConnector with fixed product IDs, registers this activity's listeners on its
 * GoogleBillingManager, binds the views and preselects the plan named by the extras. Clicks start
 * billing flows through that manager, and returnPurchaseResult sends the outcome back to the
 * caller. The connector is released in onDestroy.
 */
package com.fenvaro.iab.ui

import adapter.FeatureAdapter
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.QueryPurchasesParams
import com.fenvaro.iab.billing.GoogleBillingManager
import com.fenvaro.iab.params.Feature
import com.fenvaro.iab.ui.view.OnCheckedChangeListener
import com.fenvaro.iab.ui.view.PurchasesRadioLayout
import com.fenvaro.iab.ui.view.PurchasesRadioLayoutGroup
import com.fenvaro.iab.viewmodel.PurchasesViewModel
import connector.InAppBillingConnector
import hd.filter.camera.R
import kotlinx.coroutines.launch
import purchase.PurchaseResult
import util.RomUtils

/**
 * @ClassName PurchasesActivity
 */
class PurchasesActivity : AppCompatActivity(), View.OnClickListener,
    OnCheckedChangeListener {
    /**
     * Filled in onCreate from the "purchases_plan" extra, or "" when that extra is absent. It
     * picks the preselected plan row and is the product the trial button subscribes or upgrades
     * to.
     */
    lateinit var subscribeSku: String
    /**
     * When this is empty, the trial button makes a plain subscription. When it is non-empty, the
     * trial button replaces the existing subscription whose products contain this ID.
     */
    var oldSku = ""
    /**
     * These listeners are built during field initialization with a reference to this activity.
     * They are attached to the billing manager in onCreate.
     */
    val billingConnectionListener = BillingConnectionListener(this)
    val inAppBillingListener = InAppBillingListener(this)
    val purchasesListener = PurchasesListener(this, 0)
    lateinit var inAppBillingConnector: InAppBillingConnector
    lateinit var titleTextView: AppCompatTextView
    lateinit var trialButton: AppCompatButton
    lateinit var purchaseButton: AppCompatButton
    lateinit var monthlyLayout: PurchasesRadioLayout
    lateinit var quarterlyLayout: PurchasesRadioLayout
    lateinit var annuallyLayout: PurchasesRadioLayout
    lateinit var monthlyPlan: AppCompatTextView
    lateinit var monthlyPrice: AppCompatTextView
    lateinit var monthlySelected: AppCompatImageView
    lateinit var quarterlyPlan: AppCompatTextView
    lateinit var quarterlyPrice: AppCompatTextView
    lateinit var quarterlyTotalPrice: AppCompatTextView
    lateinit var quarterlySelected: AppCompatImageView
    lateinit var annuallyPlan: AppCompatTextView
    lateinit var annuallyPrice: AppCompatTextView
    lateinit var annuallyTotalPrice: AppCompatTextView
    lateinit var annuallySelected: AppCompatImageView
    lateinit var viewModel: PurchasesViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.iab_layout_purchases)
        val decorView = window.decorView
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS lets the window paint the system bar colors set below.
        // The LAYOUT_FULLSCREEN and LAYOUT_STABLE flags lay the content out behind the status bar.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        val uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        decorView.systemUiVisibility = uiOptions

        // The default is true, so the status bar gets dark icons unless the caller passes false.
        val isLightStatusBar = intent.getBooleanExtra("purchases_is_light_status_bar", true)
        if (isLightStatusBar) {
            if (RomUtils.isMeizu()) {
                // Meizu: dark status bar icons are enabled through hidden LayoutParams flags
                val statusBarWindow: Window? = window
                if (statusBarWindow != null) {
                    try {
                        val attributes = statusBarWindow.attributes
                        val darkIconFlagField = WindowManager.LayoutParams::class.java
                            .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON")
                        val meizuFlagsField =
                            WindowManager.LayoutParams::class.java.getDeclaredField("meizuFlags")
                        // The fields are not public, so reflection must make them accessible
                        // first. On builds without these fields, getDeclaredField throws; the
                        // catch only prints the stack trace and the screen still opens.
                        darkIconFlagField.isAccessible = true
                        meizuFlagsField.isAccessible = true
                        // getInt(null) reads the static flag value. That value is ORed into the
                        // field's current value on this window's attributes, so bits already set
                        // stay set.
                        meizuFlagsField.setInt(
                            attributes,
                            darkIconFlagField.getInt(null) or meizuFlagsField.getInt(attributes)
                        )
                        // Writing the modified attributes back to the window is what makes it
                        // apply the changed LayoutParams.
                        statusBarWindow.attributes = attributes
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } else if (RomUtils.hasSystemProperties(
                    "ro.build.version.emui",
                    "ro.build.hw_emui_api_level",
                    "ro.confg.hw_systemversion"
                )
            ) {
                // EMUI: the same LayoutParams flags as on Meizu are applied
                val statusBarWindow: Window? = window
                if (statusBarWindow != null) {
                    try {
                        val attributes = statusBarWindow.attributes
                        val darkIconFlagField = WindowManager.LayoutParams::class.java
                            .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON")
                        val meizuFlagsField =
                            WindowManager.LayoutParams::class.java.getDeclaredField("meizuFlags")
                        darkIconFlagField.isAccessible = true
                        meizuFlagsField.isAccessible = true
                        meizuFlagsField.setInt(
                            attributes,
                            darkIconFlagField.getInt(null) or meizuFlagsField.getInt(attributes)
                        )
                        statusBarWindow.attributes = attributes
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            // The flags are re-read so that LAYOUT_STABLE and LAYOUT_FULLSCREEN stay set.
            // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR is added on every device, whether or not either
            // vendor branch ran.
            val uiOptions = decorView.systemUiVisibility
            decorView.systemUiVisibility = uiOptions or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }

        window.statusBarColor = Color.TRANSPARENT
        // Alpha 0x21 is 33 of 255, about 13% opacity, so the navigation bar gets a faint dark tint
        // over the content.
        window.navigationBarColor = Color.argb(0x21, 0, 0, 0)

        // These product IDs must match the literal strings used later in this activity:
        // "one_time_purchase" in onClick and the plan names in the when block that preselects a
        // plan.
        inAppBillingConnector = InAppBillingConnector(
            activity = this,
            inAppSkuList = listOf("one_time_purchase"),
            subSkuList = listOf("monthly_purchase", "quarterly_purchase", "annually_purchase")
        )
        // The cast assumes billingManager is a GoogleBillingManager; any other type throws
        // ClassCastException here. The listeners are registered before any button can be tapped,
        // so results of a billing flow reach this activity.
        inAppBillingConnector.run {
            (this.billingManager as GoogleBillingManager).connectionListeners.add(
                billingConnectionListener
            )

            setInAppBillingListener(inAppBillingListener)
            (this.billingManager as GoogleBillingManager).purchasesListeners.add(
                purchasesListener
            )
        }

        val backgroundImageView = findViewById<AppCompatImageView>(R.id.background_image_view)
        val closeImageView = findViewById<AppCompatImageView>(R.id.close_image_view)
        trialButton = findViewById(R.id.trial_button)
        purchaseButton = findViewById(R.id.purchase_button)
        val planLayoutGroup = findViewById<PurchasesRadioLayoutGroup>(R.id.plan_radio_group)
        monthlyLayout = findViewById(R.id.monthly_plain_radio_layout)
        quarterlyLayout = findViewById(R.id.quarterly_plan_radio_layout)
        annuallyLayout = findViewById(R.id.annually_plan_radio_layout)
        titleTextView = findViewById(R.id.title_text_view)
        monthlyPlan = findViewById(R.id.monthly_plan_text_view)
        monthlyPrice = findViewById(R.id.monthly_price_text_view)
        monthlySelected = findViewById(R.id.monthly_selected_image_view)
        quarterlyPlan = findViewById(R.id.quarterly_plan_text_view)
        quarterlyPrice = findViewById(R.id.quarterly_price_text_view)
        quarterlySelected = findViewById(R.id.quarterly_selected_image_view)
        annuallyPlan = findViewById(R.id.annually_plan_text_view)
        annuallyPrice = findViewById(R.id.annually_price_text_view)
        annuallySelected = findViewById(R.id.annually_selected_image_view)
        quarterlyTotalPrice = findViewById(R.id.quarterly_total_text_view)
        annuallyTotalPrice = findViewById(R.id.annually_total_text_view)
        val featuresTextView = findViewById<AppCompatTextView>(R.id.features_text_view)
        val recyclerView = findViewById<RecyclerView>(R.id.features_recycler_view)

        val title = intent.getStringExtra("purchases_title")
        subscribeSku = intent.getStringExtra("purchases_plan") ?: ""
        val featuresTitle = intent.getStringExtra("purchases_features_title")
        // When the extra is missing, the adapter gets an empty list and no feature rows are shown.
        val features: List<Feature> =
            intent.getParcelableArrayListExtra("purchases_features") ?: emptyList()
        val isOnlySubscribe = intent.getBooleanExtra("purchases_is_only_subscribe", false)

        val isBgVisible = intent.getBooleanExtra("purchases_is_bg_visible", true)
        backgroundImageView.visibility = if (isBgVisible) View.VISIBLE else View.GONE
        titleTextView.text = title

        // Callers that pass purchases_is_only_subscribe = true hide the one-time purchase button,
        // so only the trial button can start a purchase.
        if (isOnlySubscribe) {
            purchaseButton.visibility = View.GONE
        } else {
            purchaseButton.visibility = View.VISIBLE
        }

        quarterlyTotalPrice.apply {
            // The value is ORed with the view's current paint flags, so existing flags are kept
            // while strike-through and anti-aliasing are added.
            paint.flags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        }

        annuallyTotalPrice.apply {
            paint.flags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        }

        featuresTextView.text = featuresTitle

        // For example, "annually_purchase" checks the annual row and marks its texts as selected.
        // Any other value, including "" and "monthly_purchase", falls through to the monthly row.
        when (subscribeSku) {
            "quarterly_purchase" -> {
                quarterlySelected.visibility = View.VISIBLE
                quarterlyLayout.setChecked(true)
                quarterlyPlan.isSelected = true
                quarterlyPrice.isSelected = true
            }

            "annually_purchase" -> {
                annuallySelected.visibility = View.VISIBLE
                annuallyLayout.setChecked(true)
                annuallyPlan.isSelected = true
                annuallyPrice.isSelected = true
            }

            else -> {
                monthlySelected.visibility = View.VISIBLE
                monthlyLayout.setChecked(true)
                monthlyPlan.isSelected = true
                monthlyPrice.isSelected = true
            }
        }

        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(this)
        val adapter = FeatureAdapter(features, 0)
        recyclerView.adapter = adapter

        closeImageView.setOnClickListener(this)
        trialButton.setOnClickListener(this)
        purchaseButton.setOnClickListener(this)
        planLayoutGroup.setOnCheckedChangeListener(this)
        // ViewModelProvider returns the same PurchasesViewModel across configuration changes.
        // loadPurchases runs in viewModelScope, so it continues while the activity is recreated.
        // observePurchases runs in lifecycleScope and is cancelled when the activity is destroyed.
        val viewModelFactory = PurchasesViewModelFactory(this, this.application)
        viewModel =
            ViewModelProvider(this, viewModelFactory).get(PurchasesViewModel::class.java)
        viewModel.viewModelScope.launch { viewModel.loadPurchases() }
        lifecycleScope.launch { observePurchases() }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.close_image_view -> onBackPressed()
            R.id.trial_button -> {
                // When oldSku is empty, the connector handles a plain subscription. Otherwise the
                // upgrade path below runs.
                if (TextUtils.isEmpty(oldSku)) {
                    inAppBillingConnector.subscribe(this@PurchasesActivity, subscribeSku)
                } else {
                    // The click-time values are copied into locals because the query callback
                    // below runs later and reads these copies, not the fields.
                    val connector = inAppBillingConnector
                    val sku = subscribeSku
                    val previousSku = oldSku
                    val billingManager = connector.billingManager as GoogleBillingManager
                    // A not-ready product is only logged; the query and billing flow below still
                    // proceed.
                    if (!billingManager.isSkuReady(sku)) {
                        billingManager.logError("upgrade subscribe. Google billing is not ready yet(SKU is not ready yet).")
                    }
                    // The query covers only purchases of type "subs", and the callback ignores the
                    // billing result. The first purchase whose products contain the previous
                    // product ID supplies its token to launchBillingFlow. If no purchase matches,
                    // "" is passed as the old token.
                    val params = QueryPurchasesParams.newBuilder().setProductType("subs").build()
                    // Looks up the current subscription so that it can be replaced by the new plan
                    billingManager.billingClient.queryPurchasesAsync(params) { _, purchases ->
                        val oldPurchase = purchases.firstOrNull { it.products.contains(previousSku) }
                        billingManager.launchBillingFlow(
                            this@PurchasesActivity,
                            sku,
                            "subs",
                            oldPurchase?.purchaseToken ?: ""
                        )
                    }
                }
            }

            // Buys the fixed one-time product as type "inapp". It passes "" as the old purchase
            // token because nothing is being replaced.
            R.id.purchase_button -> {
                val billingManager = inAppBillingConnector.billingManager as GoogleBillingManager
                if (!billingManager.isSkuReady("one_time_purchase")) {
                    billingManager.logError("purchase. Google billing is not ready yet(SKU is not ready yet).")
                }
                billingManager.launchBillingFlow(
                    this@PurchasesActivity,
                    "one_time_purchase",
                    "inapp",
                    ""
                )
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the connector that onCreate created and attached the listeners to.
        inAppBillingConnector.release()
    }

    private suspend fun observePurchases() {

    }

    companion object {
        /**
         * This takes the activity as a parameter, so listener code that holds the activity can
         * report back through it. Code 1 returns RESULT_OK with the purchased product ID and
         * is_purchased = true, then finishes the screen. Any other code shows a toast and keeps
         * the screen open so the user can try again.
         */
        fun returnPurchaseResult(
            activity: PurchasesActivity,
            result: PurchaseResult
        ) {
            when (result.code) {
                1 -> {
                    val resultIntent = Intent()
                    resultIntent.putExtra("purchase_sku", result.sku)
                    resultIntent.putExtra("is_purchased", true)
                    activity.setResult(Activity.RESULT_OK, resultIntent)
                    activity.finish()
                }

                else -> {
                    Toast.makeText(
                        activity,
                        R.string.iab_purchases_failed,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }

    }


}
