/*
 * Preference category that swaps in its own row layout and copies its title into that layout's
 * messageText on each bind; a null context throws in the constructor.
 */
package com.faceunity.fu_ui.widget.custom

import android.content.Context
import android.util.AttributeSet
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceViewHolder
import app.ui.binding.MessageRowBinding
import app.checksum.IntegerIds

class CustomPreferenceCategory(context: Context?, attrs: AttributeSet?) :
    PreferenceCategory(context!!, attrs) {

    init {
        layoutResource = IntegerIds.preferenceCategoryLayout
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        val titleBar = MessageRowBinding.bind(holder.itemView)
        titleBar.messageText.text = this.title
    }
}
