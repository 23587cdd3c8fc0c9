/*
 * Shows a VIP purchase screen: a header, a feature list, a scrolling product list and a floating
 * purchase panel that tracks the scroll position. onViewCreated wires the static views, measures
 * one product row, refreshes the billing repository and then collects its UI states for as long as
 * the view lives. Each state goes to updateState, which resets panel visibility, reconciles the
 * product rows with the offers, rebuilds `items` and picks a default row through selectItem.
 * `items` and `selectedIndex` are shared state read by launchPurchase, so a purchase always
 * targets the row most recently selected.
 */
package app.vip.ui

import android.graphics.Paint
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.Barrier
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.children
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import vip.BillingManager
import vip.VipStatusManager
import vip.DrawableIds
import vip.IdRes
import vip.LayoutIds
import vip.StringIds
import products.ProductItem
import products.PromoProductItem
import common.ToastRes
import ads.offers.VipEmptyState
import ads.offers.VipUiState
import ads.offers.OfferList
import ads.offers.SingleOffer
import fenvaro.iab.lib.vip.utils.widget._CountdownView
import fenvaro.iab.lib.vip.utils.widget._ScrollFixView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class VipFragment2 : Fragment() {

    /**
     * Rebuilt on every OfferList state, so an index into it is only valid until the next state
     * arrives.
     */
    private var items: List<ProductViewHolder> = emptyList()
    /**
     * -1 means no row is selected, and launchPurchase then does nothing.
     */
    private var selectedIndex: Int = -1

    /**
     * Truncates toward zero, so at a density of 2.0, 24 dp gives 48 px.
     */
    private fun Int.dpToPx(): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, this.toFloat(),
            resources.displayMetrics
        ).toInt()
    }

    /**
     * These getters are evaluated on every access, and viewLifecycleOwner throws if the view no
     * longer exists.
     */
    private val viewLifecycleScope get() = viewLifecycleOwner.lifecycleScope
    private val vipRepository get() = BillingManager.Companion.getInstance()
    private val vipStatusManager get() = VipStatusManager.Companion.getInstance()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(LayoutIds.fragment_vip, container, false)
    }

    private suspend fun updateState(
        state: VipUiState, productsPanel: View, purchasePanel: View, limitedTimeView: TextView,
        countdownView: _CountdownView, loadingView: View, errorView: View,
        scrollFixView: _ScrollFixView, itemHeight: Int
    ) {
        // Every state starts from the loading layout with all other panels hidden, and each branch
        // below then shows its own panels.
        productsPanel.visibility = View.GONE
        purchasePanel.visibility = View.GONE
        limitedTimeView.visibility = View.GONE
        countdownView.visibility = View.GONE
        loadingView.visibility = View.VISIBLE
        errorView.visibility = View.GONE

        // Only an offer list gives the scroll fix view a row count; every other state collapses it
        // to zero rows.
        if (state is OfferList) {
            scrollFixView.updateScrollableHeight(state.offers.size, itemHeight)
        } else {
            scrollFixView.updateScrollableHeight(0, itemHeight)
        }

        when (state) {
            VipEmptyState -> {
                Toast.makeText(activity, "vip.error:empty", Toast.LENGTH_LONG).show()
            }

            is SingleOffer -> {
                // The retry link is rebound on every emission, so it always purchases the offer of
                // the latest SingleOffer, and it stays hidden when that offer is null.
                val retry: TextView = errorView.findViewById(IdRes.tv_retry)
                val divider: View = errorView.findViewById(IdRes.view_retry_divider)
                retry.paintFlags = Paint.UNDERLINE_TEXT_FLAG
                retry.setOnClickListener { onRetryClicked(state) }
                if (state.offer == null) {
                    retry.visibility = View.GONE
                    divider.visibility = View.GONE
                } else {
                    retry.visibility = View.VISIBLE
                    divider.visibility = View.VISIBLE
                }
                productsPanel.visibility = View.GONE
                purchasePanel.visibility = View.GONE
                limitedTimeView.visibility = View.GONE
                countdownView.visibility = View.GONE
                loadingView.visibility = View.GONE
                errorView.visibility = View.VISIBLE
            }

            is OfferList -> {
                val list = state.offers
                val layout: LinearLayout = productsPanel.findViewById(IdRes.layout_product_list)
                // Reuses existing rows: with 5 children and 3 offers the last 2 are removed; with
                // 2 children and 5 offers, 3 new rows are inflated off the main thread and added
                // back on the collecting coroutine's dispatcher.
                if (layout.childCount > list.size) {
                    layout.removeViews(list.size, layout.childCount - list.size)
                } else if (layout.childCount < list.size) {
                    val newRows = withContext(Dispatchers.Default) {
                        MutableList(list.size - layout.childCount) {
                            layoutInflater.inflate(LayoutIds.item_product, null)
                        }
                    }
                    newRows.forEach {
                        layout.addView(it, ViewGroup.LayoutParams.MATCH_PARENT, itemHeight)
                    }
                }
                (0 until layout.childCount).forEach {
                    val view = layout.getChildAt(it)
                    view.layoutParams.height = itemHeight
                }
                items = layout.children.toList()
                    .mapIndexed { index, view ->
                        bindItem(list, index, view)
                    }

                // A featured offer wins, otherwise the one with the largest savings; for an empty
                // list both are null, indexOf gives -1 and selectItem clears the selection.
                var checkedProduct = list.find { it.isFeatured }
                if (checkedProduct == null)
                    checkedProduct = list.maxByOrNull { it.savings }
                selectItem(list.indexOf(checkedProduct))

                // limiting time
                val lt = state.formatTitle(requireActivity())
                if (lt != null) {
                    limitedTimeView.text = lt
                    limitedTimeView.visibility = View.VISIBLE
                } else {
                    limitedTimeView.visibility = View.GONE
                }

                // The countdown needs a title, an expiration time and time still left; an expiry
                // 1,000 ms ago gives a span of -1000 and the countdown is cancelled.
                val end = state.expirationDate
                val span = end?.let { it - System.currentTimeMillis() }
                if (lt != null && span != null && span > 0L) {
                    countdownView.start(span)
                    countdownView.visibility = View.VISIBLE
                } else {
                    countdownView.cancel()
                    countdownView.visibility = View.GONE
                }
                productsPanel.visibility = View.VISIBLE
                purchasePanel.visibility = View.VISIBLE
                loadingView.visibility = View.GONE
                errorView.visibility = View.GONE
            }
        }
    }

    /**
     * Captures the row index for the click listener, so a tap selects by position in the current
     * `items`.
     */
    private fun bindItem(
        list: List<ProductItem>,
        i: Int,
        view: View
    ): ProductViewHolder {
        view.setOnClickListener { selectItem(i) }
        return ProductViewHolder(view, list[i])
    }

    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        super.onViewCreated(v, savedInstanceState)

        // Pads the content root by the system bar and cutout insets, then returns the insets
        // unconsumed so child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(v.findViewById(IdRes.content_root)) { v, insets ->
            val all = WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout()
            val p = insets.getInsets(all)
            v.setPadding(p.left, p.top, p.right, p.bottom)
            insets
        }

        val imageView = v.findViewById<ImageView>(IdRes.iv_background)
        // Bundle.getInt returns 0 for a missing key, so 0 is treated as "no background given".
        val background = arguments?.getInt("background_p")
        if (background != null && background != 0) {
            imageView.setImageResource(background)
        }

        v.findViewById<View>(IdRes.iv_close).setOnClickListener { activity?.finish() }
        val appLabel = v.findViewById<TextView>(IdRes.tv_title)
        val title = arguments?.getString("title")
        if (title != null) {
            appLabel.text = title
        } else {
            // Without a title argument the application label is loaded off the main thread; if the
            // activity is gone the label is null and the title is cleared.
            viewLifecycleScope.launch {
                val label = withContext(Dispatchers.Default) {
                    activity?.let {
                        it.applicationInfo.loadLabel(it.packageManager)
                    }
                }
                appLabel.text = label
            }
        }

        val rootFeatures = v.findViewById<ViewGroup>(IdRes.layout_features)
        // Entries come in pairs of drawable id then string id, so size / 2 rows are built and an
        // odd trailing entry is ignored.
        val features = arguments?.getIntegerArrayList("features") ?: arrayListOf(
            DrawableIds.ic_feature_1, StringIds.feature_1,
            DrawableIds.ic_feature_2, StringIds.feature_2
        )
        rootFeatures.addView(layoutInflater.inflate(LayoutIds.item_feature_header, rootFeatures, false))
        for (i in 0 until (features.size / 2)) {
            val view = layoutInflater.inflate(LayoutIds.item_feature, rootFeatures, false)
            rootFeatures.addView(view)

            val image = view.findViewById<ImageView>(IdRes.iv_feature)
            val text = view.findViewById<TextView>(IdRes.tv_feature)
            image.setImageResource(features[i * 2])
            text.setText(features[i * 2 + 1])
        }

        val refresh = v.findViewById<TextView>(IdRes.tv_refresh)
        refresh.paintFlags = Paint.UNDERLINE_TEXT_FLAG
        refresh.setOnClickListener { onRefreshClicked() }

        val help = v.findViewById<TextView>(IdRes.tv_help)
        help.paintFlags = Paint.UNDERLINE_TEXT_FLAG
        help.setOnClickListener { onHelpClicked() }

        val confirm = v.findViewById<View>(IdRes.btn_confirm)
        confirm.setOnClickListener { launchPurchase() }

        val floatingView = v.findViewById<View>(IdRes.layout_float)
        val barrier = v.findViewById<Barrier>(IdRes.barrier)
        val scroll = v.findViewById<NestedScrollView>(IdRes.scroll_view)

        // Keeps the floating view aligned below the barrier while the content scrolls
        val updateTranslation = {
            val dy = scroll.scrollY
            val endTv = barrier.bottom
            val startRv = scroll.top
            floatingView.translationY = (startRv + endTv - dy).toFloat()
            // The content reaches as far down as the floating view, so its end (Restore, Help)
            // scrolls into sight.
            val content = scroll.getChildAt(0)
            val reach = startRv + endTv + floatingView.height
            if (content.minimumHeight != reach) content.minimumHeight = reach
        }
        // With top 100, barrier bottom 800 and scrollY 300, the floating view sits at 600;
        // minimumHeight is compared first because setting it requests a layout that would fire the
        // layout listeners below again.
        scroll.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, _, _, _ ->
            updateTranslation()
        })
        // Adapts the nine-argument OnLayoutChangeListener signature to the parameterless
        // updateTranslation lambda.
        fun layoutChangeListener(
            view: View, left: Int, top: Int, right: Int, bottom: Int,
            oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
        ) = updateTranslation()
        barrier.addOnLayoutChangeListener(::layoutChangeListener)
        floatingView.addOnLayoutChangeListener(::layoutChangeListener)

        val productsPanel = v.findViewById<View>(IdRes.layout_products)
        val purchasePanel = v.findViewById<View>(IdRes.layout_purchase)
        val loadingView = v.findViewById<View>(IdRes.layout_loading)
        val errorView = v.findViewById<View>(IdRes.layout_error)
        val limitedTimeView = v.findViewById<TextView>(IdRes.tv_limited_time)
        val countdownView = v.findViewById<_CountdownView>(IdRes.countdown_view)
        val scrollFixView = v.findViewById<_ScrollFixView>(IdRes.scroll_fix_view)
        // The sample row is measured at a fixed exact width with unbounded height, and 24 dp is
        // added on top, to get one row height shared by every state.
        val views = LayoutInflater.from(context).inflate(LayoutIds.item_product, null)
        views.measure(
            View.MeasureSpec.makeMeasureSpec(480 * 3, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        val itemHeight = views.measuredHeight + 24.dpToPx()
        // Refreshes once before collecting, and each emitted state redraws the screen until the
        // view lifecycle ends and cancels this coroutine.
        viewLifecycleScope.launch {
            val repository = vipRepository
            repository.refresh()
            repository.uiState().collect {
                updateState(
                    it, productsPanel, purchasePanel, limitedTimeView, countdownView,
                    loadingView, errorView, scrollFixView, itemHeight
                )
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops holders that reference the destroyed rows, so a late launchPurchase finds nothing
        // to buy.
        items = emptyList()
    }

    private fun onRefreshClicked() {
        // Runs in the fragment's scope rather than the view's, and reads the VIP status only after
        // refresh returns, so the result toast reflects the refreshed state.
        lifecycleScope.launch {
            showToast(ToastRes.refreshing)
            vipRepository.refresh()
            if (vipStatusManager.isVip()) {
                showToast(StringIds.restore_success)
            } else {
                showToast(StringIds.restore_failed)
            }
        }
    }

    private var toast: Toast? = null
    /**
     * Cancels the previous toast first, so rapid taps show only the newest message.
     */
    private fun showToast(stId: Int) {
        toast?.cancel()
        toast = Toast.makeText(activity, stId, Toast.LENGTH_LONG)
        toast?.show()
    }

    private fun onHelpClicked() {
        AlertDialog.Builder(requireActivity())
            .setTitle(StringIds.help_title)
            .setMessage(
                StringIds.help_message
            ).show()
    }

    private fun launchPurchase() {
        viewLifecycleScope.launch {
            // Returns quietly when no row is selected or the holder carries no product.
            val item = items.getOrNull(selectedIndex) ?: return@launch
            val product = item.product ?: return@launch
            vipRepository.purchase(requireActivity(), product)
        }
    }

    /**
     * Only the row at `index` is marked selected, so -1 or an out-of-range index deselects every
     * row and hides the promo view.
     */
    private fun selectItem(index: Int) {
        selectedIndex = index
        var position = 0
        for (item in items) {
            item.setSelected(index == position)
            position++
        }
        val holder = items.getOrNull(index)
        val product = holder?.product

        // The view is null once it is destroyed, and then the promo visibility is left untouched.
        val promoView: View? = view?.findViewById(IdRes.view_promo)
        promoView?.visibility = if (product is PromoProductItem) View.VISIBLE else View.GONE
    }

    /**
     * Only registered from the SingleOffer branch of updateState, which is why the cast holds; a
     * null offer makes the tap do nothing.
     */
    private fun onRetryClicked(state: VipUiState) {
        val offer = (state as SingleOffer).offer ?: return
        vipRepository.startPurchase(requireActivity(), offer)
    }
}
