/*
 * Wraps a subclass-supplied layout in a transparent rounded CardView inside a title-less dialog
 * window, then runs the subclass setup hooks in a fixed order. onCreateView sets the window to
 * full width, content height, the chosen gravity and an optional animation, and inflates layoutRes
 * into containerView. onViewCreated then calls initViews, bindContainer, setupListeners and
 * onViewReady, and finally the create listener. onStart narrows the window to 90% of the display
 * width.
 */
package app.dialog

import android.content.DialogInterface
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.annotation.LayoutRes
import androidx.cardview.widget.CardView
import androidx.fragment.app.DialogFragment

abstract class BaseDialogFragment : DialogFragment() {

    /**
     * The inflated layoutRes view. It stays null until onCreateView runs, so subclass hooks that
     * find views through it only work after inflation.
     */
    var containerView: View? = null
        private set
    @get:LayoutRes
    abstract val layoutRes: Int
    lateinit var cardView: CardView
    /**
     * Zero leaves the window's default animations in place; any other value is written into the
     * window attributes.
     */
    open val windowAnimations = 0
    private var onCreateListener: ((BaseDialogFragment) -> Unit)? = null
    private var onDismissListener: ((BaseDialogFragment) -> Unit)? = null
    open val gravity: Int
        get() = Gravity.CENTER

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Window features must be requested before the dialog's content is added, so this comes
        // first.
        requireDialog().requestWindowFeature(Window.FEATURE_NO_TITLE)//去掉标题栏
        val window = requireDialog().window
        window?.decorView?.setPadding(0, 0, 0, 0)
        val lp = window?.attributes
        lp?.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        lp?.gravity = gravity
        if (windowAnimations != 0 && lp != null) {
            lp.windowAnimations = windowAnimations
        }
        window?.attributes = lp
        // An empty ColorDrawable is transparent, so the default dialog background disappears and
        // only the card's contents show.
        window?.setBackgroundDrawable(ColorDrawable())
        cardView = CardView(requireContext())
        cardView.cardElevation = 0f
        // Converts 20 dp to pixels using the system density; at density 3.0 this gives a radius of
        // 60 px.
        cardView.radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, Resources.getSystem().displayMetrics)
        cardView.setCardBackgroundColor(Color.TRANSPARENT)
        // attachToRoot is false because the view is added to the card by hand on the next line.
        containerView = inflater.inflate(layoutRes, container, false)
        cardView.addView(containerView)
        return cardView
    }

    open fun bindContainer(containerView: View) {

    }

    open fun onViewReady() {}

    open fun initViews() {}

    open fun setupListeners() {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initViews runs first so the fields it looks up are set before bindContainer and
        // setupListeners use them; the create listener fires last, after every hook.
        initViews()
        containerView?.let { bindContainer(it) }
        setupListeners()
        onViewReady()
        onCreateListener?.invoke(this)
    }

    override fun onStart() {
        super.onStart()
        // The window is shown by this point, and the size set here replaces the MATCH_PARENT width
        // set in onCreateView.
        setDialogWidth()
    }

    /**
     * Returns this so calls can be chained; the callback receives this fragment at the end of
     * onViewCreated.
     */
    fun setOnCreateListener(function: ((BaseDialogFragment) -> Unit)?): BaseDialogFragment {
        this.onCreateListener = function
        return this
    }

    /**
     * Sets the width to 90% of the default display's pixel width, e.g. 1080 px becomes 972 px,
     * with height wrapping content. If requireActivity or requireDialog throws, the stack trace is
     * printed and the size is left unchanged.
     */
    fun setDialogWidth() {
        try {
            val d = DisplayMetrics()
            val wm = requireActivity().windowManager
            val display = wm.defaultDisplay
            display.getMetrics(d)
            // 设置Dialog宽高
            val attributes = requireDialog().getWindow()
            attributes?.setLayout(
                (d.widthPixels * 0.9).toInt(),
                WindowManager.LayoutParams.WRAP_CONTENT
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun dismissDialog() {
        dismiss()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismissListener?.invoke(this)
    }
}
