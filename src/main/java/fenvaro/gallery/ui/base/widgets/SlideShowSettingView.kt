/*
 * Shows a label with a switch. The label resource and the checked state are kept in fields and
 * applied to the views on inflation and in the setters.
 */
package fenvaro.gallery.ui.base.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.CompoundButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.appcompat.widget.SwitchCompat
import gallery.ui.IdRes

class SlideShowSettingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayoutCompat(context, attrs, defStyleAttr), CompoundButton.OnCheckedChangeListener {
    private lateinit var mSwitch: SwitchCompat
    private var isChecked = false
    private lateinit var mTxtView: AppCompatTextView
    private var textId = 0

    /**
     * Writes both the field and the switch; the switch is lateinit, so this needs onFinishInflate
     * to have run.
     */
    fun setCheck(isChecked: Boolean) {
        this.isChecked = isChecked
        mSwitch.isChecked = isChecked
    }

    fun setCheckChangeCallback(callback: SlideShowSettingView.CheckChangeCallback?) {}

    fun setTxtId(resId: Int) {
        textId = resId
        mTxtView.setText(resId)
    }

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {}

    interface CheckChangeCallback

    override fun onFinishInflate() {
        super.onFinishInflate()
        mTxtView = findViewById(IdRes.txtView)
        // Zero means no label has been set, so the layout's own text is kept.
        if (textId != 0) {
            mTxtView.setText(textId)
        }
        mSwitch = findViewById(IdRes.switchView)
        mSwitch.isChecked = isChecked
        // The listener is attached after the initial state is set, so that assignment does not
        // reach onCheckedChanged.
        mSwitch.setOnCheckedChangeListener(this)
    }
}
