/*
 * Third banner variant. For non-Counting states updateState shows the placeholder. Otherwise it
 * shows the sale image and title, plus either a running countdown or a slide that replaces the
 * countdown with the title. A shared ValueAnimator animates whichever pair inTv and outTv point
 * to. countdownJob tracks the coroutine that runs runCountdown, so each update can cancel it
 * before doing anything else.
 */
package fenvaro.iab.lib.vip.cos_view

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import fenvaro.iab.lib.vip.utils.widget.KuCountdownView
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import sale.SaleState

class KuxunVipSaleBannerView3 : KuxunVipSaleBaseView {

    /**
     * Unset until the first update without a countdown. The animator listener reads them, so they
     * are assigned just before each start.
     */
    private lateinit var inTv: View
    private lateinit var outTv: View
    /**
     * Null when no update has launched a countdown, or when no lifecycle owner was found.
     */
    private var countdownJob: Job? = null
    private val placeholderImage: ImageView
    private val saleImage: ImageView
    private val contentContainer: View
    private val titleText: TextView
    private val countdownView: KuCountdownView

    // Slides outTv up and fades it out while inTv rises into place.
    private val animator: ValueAnimator

    constructor(context: Context) : super(context) {
        // Inflating into this view makes the layout its children, and the lookups that follow
        // depend on that.
        LayoutInflater.from(this.context).inflate(R.layout.ku_vip_sale_banner_view_3, this)
        placeholderImage = findViewById(R.id.ku_vip_sale_placeholder_img)
        saleImage = findViewById(R.id.ku_vip_sale_sale_img)
        contentContainer = findViewById(R.id.ku_vip_sale_content_ctn)
        titleText = findViewById(R.id.ku_vip_sale_title_txt)
        countdownView = findViewById(R.id.ku_vip_sale_countdown_view)
        saleImage.visibility = View.GONE
        contentContainer.visibility = View.GONE
        // Fraction from 0 to 1 in 450 ms. For a 30 px view at 1.0, outTv ends at -30 px with alpha
        // 0, and inTv ends at 0 px with alpha 1.
        animator = ValueAnimator.ofFloat(0f, 1f)
        animator.duration = 450L
        animator.addUpdateListener {
            val value = it.animatedFraction
            outTv.translationY = -outTv.height * value
            outTv.alpha = 1 - value
            inTv.translationY = inTv.height * (1 - value)
            inTv.alpha = value
        }
    }

    /**
     * Same setup as the one-argument constructor, used by XML inflation.
     */
    constructor(context: Context, attr: AttributeSet?) : super(context, attr) {
        LayoutInflater.from(this.context).inflate(R.layout.ku_vip_sale_banner_view_3, this)
        placeholderImage = findViewById(R.id.ku_vip_sale_placeholder_img)
        saleImage = findViewById(R.id.ku_vip_sale_sale_img)
        contentContainer = findViewById(R.id.ku_vip_sale_content_ctn)
        titleText = findViewById(R.id.ku_vip_sale_title_txt)
        countdownView = findViewById(R.id.ku_vip_sale_countdown_view)
        saleImage.visibility = View.GONE
        contentContainer.visibility = View.GONE
        animator = ValueAnimator.ofFloat(0f, 1f)
        animator.duration = 450L
        animator.addUpdateListener {
            val value = it.animatedFraction
            outTv.translationY = -outTv.height * value
            outTv.alpha = 1 - value
            inTv.translationY = inTv.height * (1 - value)
            inTv.alpha = value
        }
    }

    constructor(
        context: Context,
        attr: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attr, defStyleAttr) {
        LayoutInflater.from(this.context).inflate(R.layout.ku_vip_sale_banner_view_3, this)
        placeholderImage = findViewById(R.id.ku_vip_sale_placeholder_img)
        saleImage = findViewById(R.id.ku_vip_sale_sale_img)
        contentContainer = findViewById(R.id.ku_vip_sale_content_ctn)
        titleText = findViewById(R.id.ku_vip_sale_title_txt)
        countdownView = findViewById(R.id.ku_vip_sale_countdown_view)
        saleImage.visibility = View.GONE
        contentContainer.visibility = View.GONE
        animator = ValueAnimator.ofFloat(0f, 1f)
        animator.duration = 450L
        animator.addUpdateListener {
            val value = it.animatedFraction
            outTv.translationY = -outTv.height * value
            outTv.alpha = 1 - value
            inTv.translationY = inTv.height * (1 - value)
            inTv.alpha = value
        }
    }

    override fun updateState(state: SaleState) {
        // Done first in every branch, including non-Counting states, so no countdown coroutine
        // from an earlier state is left uncancelled.
        countdownJob?.cancel()
        if (state is SaleState.Counting) {
            titleText.text = state.title
            val end = state.endTime
            // Needs both showCountdown and a non-null endTime. If either is missing, the title
            // slide runs instead.
            if (state.showCountdown && end != null) {
                // Restores the countdown view in case an earlier update slid it out.
                animator.cancel()
                countdownView.translationY = 0f
                countdownView.alpha = 1f
                // The view is started with the milliseconds left until endTime, for example 5,000
                // when the end is five seconds away.
                countdownView.start(end - System.currentTimeMillis())
                // A null lifecycle owner means no job is launched and countdownJob is set to null.
                countdownJob = findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
                    runCountdown(countdownView)
                }
            } else {
                // The countdown is stopped, then the title becomes the incoming view and the
                // countdown the outgoing one.
                countdownView.stop()
                inTv = titleText
                outTv = countdownView
                animator.start()
            }
            // Counting states, with or without a countdown, all end by showing the sale image and
            // content instead of the placeholder.
            placeholderImage.visibility = View.GONE
            saleImage.visibility = View.VISIBLE
            contentContainer.visibility = View.VISIBLE
        } else {
            placeholderImage.visibility = View.VISIBLE
            saleImage.visibility = View.GONE
            contentContainer.visibility = View.GONE
        }
    }
}
