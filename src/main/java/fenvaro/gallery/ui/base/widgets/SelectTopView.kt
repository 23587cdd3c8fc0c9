/*
 * Drives the title row of the selection screen: a selected-count title, a select-all toggle and a
 * cancel button. onFinishInflate binds the views and registers the clicks, which go to
 * selectCallback. The select-all selected state is set from outside through setSelectAllSelected.
 */
package fenvaro.gallery.ui.base.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.dialog3.SelectCallback
import strings.StringRes
import gallery.ui.DrawableRes
import gallery.ui.IdRes

class SelectTopView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), View.OnClickListener {
    private lateinit var title: AppCompatTextView
    private lateinit var btnSelectAll: AppCompatImageView
    private lateinit var btnCancel: AppCompatImageView
    var selectCallback: SelectCallback? = null

    /**
     * Uses lateinit views, so it needs onFinishInflate to have run.
     */
    fun setIcons() {
        btnCancel.setImageResource(DrawableRes.cancel)
        btnSelectAll.setImageResource(DrawableRes.selectAll)
    }

    fun setSelectAllSelected(selectedAll: Boolean) {
        btnSelectAll.isSelected = selectedAll
    }

    fun setSelectCount(count: Int) {
        // The count is passed as a string into the selectCount format.
        title.text = context.getString(StringRes.selectCount, count.toString())
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            IdRes.btnCancel -> {
                selectCallback?.onCancel()
            }
            IdRes.btnSelectAll -> {
                // A selected button clears itself before asking to deselect all. Otherwise the
                // flag is left alone, so it becomes selected only through setSelectAllSelected.
                if (btnSelectAll.isSelected) {
                    btnSelectAll.isSelected = false
                    selectCallback?.onDeselectAll()
                } else {
                    selectCallback?.onSelectAll()
                }
            }
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        title = findViewById(IdRes.title)
        btnSelectAll = findViewById(IdRes.btnSelectAll)
        btnCancel = findViewById(IdRes.btnCancel)
        btnCancel.setOnClickListener(this)
        btnSelectAll.setOnClickListener(this)
    }
}
