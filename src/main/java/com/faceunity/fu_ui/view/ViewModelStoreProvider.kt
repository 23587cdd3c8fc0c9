/*
 * Calls the given owner function on every invocation, caching nothing itself.
 */
package com.faceunity.fu_ui.view

import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelStoreProvider(
    private val extrasOwner: () -> ViewModelStoreOwner,
) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = extrasOwner()
}
