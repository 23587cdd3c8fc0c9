/*
 * Acts as the header of a selection mode: once inflated, it finds a title text and two image
 * buttons by id and forwards their clicks to an optional SelectCallback, doing nothing when none
 * is set. The three views are lateinit and assigned only in onFinishInflate, so updateIcons,
 * setSelectAllChecked and setSelectCount throw if called before inflation finishes.
 */
package com.fenvaro.photos.gallery.simple.widget

import app.dialog3.SelectCallback
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import hd.filter.camera.R

class SelectTopView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr),
    View.OnClickListener {

    var selectCallback: SelectCallback? = null

    lateinit var btnCancel: AppCompatImageView
    lateinit var btnSelectAll: AppCompatImageView
    lateinit var title: AppCompatTextView

    fun updateIcons() {
        btnCancel.setImageResource(2131230989)
        btnSelectAll.setImageResource(2131231676)
    }

    fun setSelectAllChecked(isChecked: Boolean) {
        btnSelectAll.isSelected = isChecked
    }

    public override fun onFinishInflate() {
        super.onFinishInflate()
        title = findViewById<View>(R.id.title) as AppCompatTextView
        btnSelectAll = findViewById<View>(R.id.btn_select_all) as AppCompatImageView
        btnCancel = findViewById<View>(R.id.btn_cancel) as AppCompatImageView
        btnCancel.setOnClickListener(this)
        btnSelectAll.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_cancel -> {
                if (selectCallback != null) {
                    selectCallback!!.onCancel()
                }
            }
            R.id.btn_select_all -> {
                // Only the deselect path changes the button state here; selecting calls
                // onSelectAll without marking the button, so it shows as checked only after
                // setSelectAllChecked(true).
                if (btnSelectAll.isSelected) {
                    btnSelectAll.isSelected = false
                    if (selectCallback != null) {
                        selectCallback!!.onDeselectAll()
                    }
                } else {
                    if (selectCallback != null) {
                        selectCallback!!.onSelectAll()
                    }
                }
            }
        }
    }

    fun setSelectCount(count: Int) {
        val builder = StringBuilder(count.toString())
        // The count goes in as a string format argument, so a count of 3 is passed as "3".
        title.text = context.getString(2131887224, builder.toString())
    }
}
