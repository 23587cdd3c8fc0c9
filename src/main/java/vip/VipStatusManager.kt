package vip

import android.content.Context
import android.content.SharedPreferences
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Keeps whether the user is VIP (owns one of the paywall's products), as BillingManager last found
 * it, across starts; tells its listeners when it changes.
 */
class VipStatusManager private constructor(private val prefs: SharedPreferences?) {

    interface Listener {
        fun setProStatus(isPro: Boolean)
    }

    private val listeners = CopyOnWriteArrayList<Listener>()

    @Volatile
    private var vip: Boolean = prefs?.getBoolean(KEY_VIP, false) ?: false

    fun isVip(): Boolean = vip

    fun addListener(listener: Listener) {
        listeners.addIfAbsent(listener)
    }

    fun removeListener(listener: Listener) {
        listeners.remove(listener)
    }

    fun setVip(isVip: Boolean) {
        if (vip == isVip) return
        vip = isVip
        prefs?.edit()?.putBoolean(KEY_VIP, isVip)?.apply()
        listeners.forEach { it.setProStatus(isVip) }
    }

    companion object {
        private const val PREFS = "vip_status"
        private const val KEY_VIP = "is_vip"

        @Volatile
        private var instance: VipStatusManager? = null

        /** Reads the stored status of this app; listeners added before are kept. */
        @JvmStatic
        fun initialize(context: Context) {
            synchronized(this) {
                val old = instance
                instance = VipStatusManager(context.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)).also {
                    old?.listeners?.let(it.listeners::addAll)
                }
            }
        }

        /** Before initialize the status is not VIP and is not stored. */
        @JvmStatic
        fun getInstance(): VipStatusManager =
            instance ?: synchronized(this) { instance ?: VipStatusManager(null).also { instance = it } }
    }
}
