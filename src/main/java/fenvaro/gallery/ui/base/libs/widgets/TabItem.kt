package fenvaro.gallery.ui.base.libs.widgets

import android.content.Context
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView

/** A tab title of the library's tab bar. */
class TabItem(context: Context) : AppCompatTextView(context) {
    init {
        gravity = Gravity.CENTER
        textSize = 16f
    }
}
