package purchase

import android.app.Activity
import androidx.fragment.app.FragmentActivity

/** What the camera's sticker side asks of the purchases: the paywall, the premium state and restoring. */
interface BillingActions {
    fun showPaywall(activity: FragmentActivity, source: Int, showBilling: Boolean, event: () -> Unit)

    fun isPremium(): Boolean

    fun restorePurchases()

    fun showBillingDialog(activity: Activity, callback: () -> Unit)

    fun release()
}
