/*
 * Shows a paywall screen that lists purchasable offers from the billing layer and lets the user
 * pick one and buy it. Setup in onViewCreated fills the static parts from fragment arguments, then
 * collects the billing UI state in the view lifecycle scope. Each emission switches between a
 * loading panel, a single-offer panel and a list of product rows. The rows are mirrored in items,
 * and selectedIndex points into that list. updateSelection and purchaseSelected both read that
 * shared pair, so bindItem must fill items before any selection is made.
 */
package app.vip.ui

import vip.BillingManager
import vip.DrawableIds
import vip.IdRes
import vip.LayoutIds
import vip.StringIds
import vip.VipStatusManager
import products.ProductItem
import products.PromoProductItem
import ads.offers.OfferList
import ads.offers.SingleOffer
import ads.offers.VipEmptyState
import ads.offers.VipUiState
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
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import fenvaro.iab.lib.vip.utils.widget._CountdownView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import common.ToastRes

class VipFragment : Fragment() {

    private var toast: Toast? = null

    /**
     * Read through a getter, so the singleton is fetched again on every access rather than stored
     * in the fragment.
     */
    private val billingManager get() = BillingManager.getInstance()

    private val vipStore get() = VipStatusManager.getInstance()

    /**
     * Holds one holder per row, in the same order as the item container's children, so a position
     * in items is also a position in the current product list.
     */
    private var items: List<ProductViewHolder> = emptyList()
    /**
     * A value of -1 means nothing is selected, and any index outside items makes a purchase do
     * nothing.
     */
    private var selectedIndex: Int = -1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(LayoutIds.fragmentVip, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val rootView = view.findViewById<View>(IdRes.contentRoot)
        ViewCompat.setOnApplyWindowInsetsListener(rootView, ::applyInsets)

        val backgroundImage = view.findViewById<ImageView>(IdRes.bgImg)
        // A resource id of 0 is treated as absent, which keeps the layout's own background image.
        arguments?.getInt("background_l", 0)?.takeIf { it != 0 }?.let {
            backgroundImage.setImageResource(it)
        }

        view.findViewById<View>(IdRes.closeBtn).setOnClickListener(::onCloseClick)

        val titleView = view.findViewById<TextView>(IdRes.titleTxt)
        // Without a title argument, the application label is loaded on Dispatchers.Default, and
        // the text is then set back on the coroutine's original dispatcher.
        arguments?.getString("title")?.let {
            titleView.text = it
        } ?: viewLifecycleOwner.lifecycleScope.launch {
            val appName = withContext(Dispatchers.Default) {
                activity?.let { it.applicationInfo.loadLabel(it.packageManager) }
            }
            titleView.text = appName
        }

        val featureContainer = view.findViewById<ViewGroup>(IdRes.featuresLay)
        (arguments?.getIntegerArrayList("features") ?: arrayListOf(
            DrawableIds.icoAdFree,
            StringIds.txtAdFree,
            DrawableIds.icoUnlimited,
            StringIds.txtUnlimited,
        )).apply {
            // The header row goes in before the feature rows, so it always sits at the top of the
            // container.
            featureContainer.addView(
                layoutInflater.inflate(LayoutIds.featureHeader, featureContainer, false)
            )

            // The list holds pairs of icon and text resources
            repeat(size / 2) { count ->
                layoutInflater.inflate(LayoutIds.featureRow, featureContainer, false).also {
                    featureContainer.addView(it)
                }.run {
                    findViewById<ImageView>(IdRes.featIco).setImageResource(get(count * 2))
                    findViewById<TextView>(IdRes.featTxt).setText(get(count * 2 + 1))
                }
            }
        }

        view.findViewById<TextView>(IdRes.refreshBtn).run {
            paintFlags = Paint.UNDERLINE_TEXT_FLAG
            setOnClickListener(::onRefreshClick)
        }

        view.findViewById<TextView>(IdRes.helpBtn).run {
            paintFlags = Paint.UNDERLINE_TEXT_FLAG
            setOnClickListener(::onHelpClick)
        }

        view.findViewById<View>(IdRes.buyBtn).setOnClickListener(::onPurchaseClick)

        val offersPanel = view.findViewById<View>(IdRes.offersPanel)
        val loadingPanel = view.findViewById<View>(IdRes.loadingPanel)
        val singleOfferPanel = view.findViewById<View>(IdRes.singleOfferPanel)
        val bestOfferTitle = view.findViewById<TextView>(IdRes.bestOfferTitle)
        val expirationCountdown = view.findViewById<_CountdownView>(IdRes.expirationCountdown)

        // A sample item measured at a fixed width gives the row height used for all items
        val itemLayout = LayoutInflater.from(context).inflate(LayoutIds.item, null)

        itemLayout.measure(
            View.MeasureSpec.makeMeasureSpec(1440, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
        )

        // Adds 24dp of spacing to the measured height, truncated to whole pixels. For example, a
        // measured height of 100 px at density 2.0 gives 100 + 48 = 148 px.
        val itemHeight = itemLayout.measuredHeight + 24.dp

        viewLifecycleOwner.lifecycleScope.launch {
            billingManager.awaitReady()

            billingManager.uiState().collect { state ->
                offersPanel.visibility = View.GONE
                bestOfferTitle.visibility = View.GONE
                expirationCountdown.visibility = View.GONE
                loadingPanel.visibility = View.VISIBLE
                singleOfferPanel.visibility = View.GONE

                // For the empty state the loading panel stays visible, and the toast is the only
                // feedback.
                if (state == VipEmptyState) {
                    Toast.makeText(activity, "vip.error:empty", Toast.LENGTH_LONG).show()
                    return@collect
                }

                if (state is SingleOffer) {
                    val singleOfferLink = singleOfferPanel.findViewById<TextView>(IdRes.singleOfferLink)
                    val singleOfferDivider = singleOfferPanel.findViewById<View>(IdRes.singleOfferDivider)

                    // The click listener is replaced on each emission, so it always captures the
                    // latest SingleOffer.
                    singleOfferLink.run {
                        paintFlags = Paint.UNDERLINE_TEXT_FLAG
                        setOnClickListener { onProductClick(state, it) }
                    }

                    // Without an offer the link and its divider are hidden, and the rest of the
                    // single-offer panel is still shown.
                    if (state.offer == null){
                        singleOfferLink.visibility = View.GONE
                        singleOfferDivider.visibility = View.GONE
                    } else {
                        singleOfferLink.visibility = View.VISIBLE
                        singleOfferDivider.visibility = View.VISIBLE
                    }

                    offersPanel.visibility = View.GONE
                    bestOfferTitle.visibility = View.GONE
                    expirationCountdown.visibility = View.GONE
                    loadingPanel.visibility = View.GONE
                    singleOfferPanel.visibility = View.VISIBLE

                    return@collect
                }

                // Any state that is neither empty, single nor a list ends the collection with this
                // exception.
                if (state !is OfferList) throw NoWhenBranchMatchedException()
                val products = state.offers

                val itemContainer = offersPanel.findViewById<LinearLayout>(IdRes.itemsLay)

                // Existing rows are reused, and only the difference is removed or inflated. With 5
                // children and 3 products, removeViews(3, 2) drops the last two. With 1 child and
                // 4 products, three new rows are inflated.
                val layoutDiff = itemContainer.childCount - products.size

                when {
                    layoutDiff > 0 -> itemContainer.removeViews(products.size, layoutDiff)
                    // New rows are inflated on Dispatchers.Default and added on the collecting
                    // context. Each row is appended with MATCH_PARENT width and WRAP_CONTENT
                    // height, and the loop below then overrides that height.
                    layoutDiff < 0 -> withContext(Dispatchers.Default) {
                        List(products.size - itemContainer.childCount) {
                            layoutInflater.inflate(LayoutIds.item, null)
                        }
                    }.forEach { item ->
                        itemContainer.addView(item, -1, -2)
                    }
                }

                for (index in 0 until itemContainer.childCount) {
                    itemContainer.getChildAt(index).layoutParams.height = itemHeight
                }

                // Rebuilding the holders on every emission keeps items aligned with the fresh
                // product list before updateSelection reads it.
                items = itemContainer.children.mapIndexed { index, item ->
                    bindItem(products, index, item)
                }.toList()

                // A featured product wins; otherwise the product with the largest savings is
                // chosen. For savings [10, 30, 20] with none featured, index 1 is selected, and an
                // empty list yields -1.
                updateSelection(
                    products.find(ProductItem::isFeatured)
                        ?.run(products::indexOf)
                        ?: products.run {
                            maxByOrNull(ProductItem::savings)?.let(::indexOf) ?: -1
                        }
                )

                val title = state.formatTitle(requireActivity())
                title?.run {
                    bestOfferTitle.text = this
                    bestOfferTitle.visibility = View.VISIBLE
                } ?: run {
                    bestOfferTitle.visibility = View.GONE
                }

                (state.expirationDate?.minus(System.currentTimeMillis()))
                    ?.takeIf { title != null && it > 0L }
                    ?.let { millis ->
                        expirationCountdown.start(millis)
                        expirationCountdown.visibility = View.VISIBLE
                    }
                    ?: run {
                        expirationCountdown.cancel()
                        expirationCountdown.visibility = View.GONE
                    }

                offersPanel.visibility = View.VISIBLE
                loadingPanel.visibility = View.GONE
                singleOfferPanel.visibility = View.GONE
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the holders releases the destroyed views, so a later purchaseSelected finds no
        // item until a new view binds rows again.
        items = emptyList()
    }

    /**
     * The root is padded by the system bar and cutout insets. The insets are returned unconsumed,
     * so child views still receive them.
     */
    private fun applyInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        insets.getInsets(
            WindowInsetsCompat.Type.systemBars()
                    or WindowInsetsCompat.Type.displayCutout()
        ).apply {
            view.setPadding(left, top, right, bottom)
        }
        return insets
    }

    private val Int.dp: Int
        get() = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            toFloat(),
            resources.displayMetrics
        ).toInt()

    private fun onCloseClick(v: View) {
        activity?.finish()
    }

    private fun onRefreshClick(v: View) {
        viewLifecycleOwner.lifecycleScope.launch {
            // The loading toast is shown before awaiting readiness, and the result toast then
            // replaces it through showToast's cancel step.
            showToast(ToastRes.loading)
            billingManager.awaitReady()
            if (vipStore.isVip()) {
                showToast(StringIds.iabRefresh)
            } else {
                showToast(StringIds.iabError)
            }
        }
    }

    private fun onHelpClick(v: View) {
        AlertDialog.Builder(requireActivity())
            .setTitle(StringIds.iabHelpTitle)
            .setMessage(StringIds.iabHelpSummary)
            .show()
    }

    private fun onPurchaseClick(v: View) {
        purchaseSelected()
    }

    private fun purchaseSelected() {
        viewLifecycleOwner.lifecycleScope.launch {
            // getOrNull turns -1 or a stale index into a silent no-op instead of an exception.
            items.getOrNull(selectedIndex)
                ?.product
                ?.let {
                    billingManager.purchase(requireActivity(), it)
                }
        }
    }

    private fun onProductClick(state: VipUiState, v: View) {
        (state as SingleOffer).offer?.let {
            billingManager.startPurchase(requireActivity(), it)
        }
    }

    private fun bindItem(
        products: List<ProductItem>,
        index: Int,
        itemView: View,
    ): ProductViewHolder {
        val product = products[index]

        // Each row captures its own index, so a tap selects that position in the current items
        // list.
        itemView.setOnClickListener {
            updateSelection(index)
        }

        return ProductViewHolder(itemView, product)
    }

    private fun updateSelection(index: Int) {
        selectedIndex = index

        // Exactly one holder is marked selected, and an index of -1 leaves every row unselected.
        items.forEachIndexed { i, item ->
            item.setSelected(index == i)
        }

        val product = items.getOrNull(index)?.product
        // The promo badge appears only when the selected product is a PromoProductItem, and it is
        // hidden when no product is selected.
        view?.findViewById<View>(IdRes.promoBadge)?.visibility = when (product) {
            is PromoProductItem -> View.VISIBLE
            else -> View.GONE
        }
    }

    private fun showToast(@StringRes strRes: Int) {
        // Cancelling the previous toast keeps at most one toast from this fragment on screen, with
        // the newest message replacing the old one.
        toast?.cancel()
        toast = Toast.makeText(activity, strRes, Toast.LENGTH_LONG)
        toast?.show()
    }
}
