/*
 * Ties a SubscriptionListener to a lifecycle, so the owner's destroy event removes it from
 * SubscriptionRegistry.listeners; nothing here adds the listener.
 */
package com.faceunity.fu_ui

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import qa.SubscriptionListener
import qa.SubscriptionRegistry

/**
 * 生命周期监听器
 * 在生命周期销毁时，自动删除订阅
 * @property listener SubscriptionListener 销毁时要删除的订阅
 */
class ListenerLifecycleObserver(private val listener: SubscriptionListener) : DefaultLifecycleObserver {

    override fun onDestroy(owner: LifecycleOwner) {
        SubscriptionRegistry.listeners.remove(listener)
    }
}
