package com.faceunity.fu_ui.subscription

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.faceunity.fu_ui.widget.custom.dialog.SubscriptionListener

// Drops the listener from the billing manager once its owner is destroyed.
class SubscriptionListenerObserver(
    val manager: InAppBillingManager,
    val listener: SubscriptionListener,
) : DefaultLifecycleObserver {
    /**
     * Without this removal the manager keeps holding the listener, and whatever it references,
     * after its owner is gone.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        manager.subscriptionListeners.remove(listener)
    }
}
