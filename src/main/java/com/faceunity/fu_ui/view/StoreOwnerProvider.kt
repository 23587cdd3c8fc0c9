package com.faceunity.fu_ui.view

import androidx.lifecycle.ViewModelStoreOwner as i0_2

class StoreOwnerProvider(private val ownerProducer: () -> Any?) : () -> i0_2 {
    /**
     * A null or non-i0_2 result throws here at invoke time.
     */
    override fun invoke(): i0_2 = ownerProducer() as i0_2
}
