package checkwidget

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Checkable

/**
 * A radio button drawn by its subclass. Checking it (a click or setChecked) runs the check progress
 * from 0 to 1, unchecking runs it back to 0; a click never unchecks it.
 */
abstract class BaseRadioButton : View, Checkable {
    private var checked = false
    private val animator = ValueAnimator.ofFloat(0f, 1f).apply {
        duration = 250L
        addUpdateListener { updateCheckProgress(it.animatedValue as Float) }
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        isClickable = true
    }

    abstract fun updateCheckProgress(sch: Float)

    override fun isChecked(): Boolean = checked

    override fun setChecked(checked: Boolean) {
        if (this.checked == checked) return
        this.checked = checked
        // A running animation turns back from where it stands.
        val from = if (animator.isRunning) animator.animatedValue as Float else if (checked) 0f else 1f
        animator.cancel()
        animator.setFloatValues(from, if (checked) 1f else 0f)
        animator.start()
    }

    override fun toggle() {
        if (!checked) setChecked(true)
    }

    override fun performClick(): Boolean {
        toggle()
        return super.performClick()
    }
}
