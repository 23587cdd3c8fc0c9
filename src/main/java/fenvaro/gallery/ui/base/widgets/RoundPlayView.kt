/*
 * Carousel frame with a current and a next image in a ViewSwitcher that has in and out animations,
 * plus title and subtitle texts. Image loads arrive as messages on a PlayHandler tied to the main
 * looper, which holds the view only through a weak reference. The detached flag is toggled by the
 * attach and detach callbacks and makes the load methods skip Glide requests while the view is off
 * the window. Clicks on the play button and on the switcher both go to onClickListenerDelegate.
 */
package fenvaro.gallery.ui.base.widgets

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ViewSwitcher
import androidx.core.content.ContextCompat
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.bumptech.glide.Glide
import fenvaro.gallery.data.structure.bean.TimeLocationItem as TimeItem
import hd.filter.camera.R
import java.lang.ref.WeakReference
import kotlin.properties.Delegates

/**
 *
 * @Description: 轮循播放View
 */
class RoundPlayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), View.OnClickListener {

    /**
     * Bound to the main looper, so handleMessage and the Glide loads it triggers run on the UI
     * thread no matter which thread posts.
     */
    private val handler: PlayHandler = PlayHandler(Looper.getMainLooper(), WeakReference(this))
    private val switcher: ViewSwitcher
    private val currentImage: AppCompatImageView
    private val nextImage: AppCompatImageView
    private val playButton: AppCompatImageView
    val tvTitle: AppCompatTextView
    val tvSubTitle: AppCompatTextView
    var onClickListenerDelegate: OnClickListener? = null
    /**
     * Reading currentItem before it is assigned throws IllegalStateException.
     */
    var currentItem: TimeItem by Delegates.notNull()
    /**
     * Starts false, so loads are allowed even before the first attach.
     */
    private var detached = false
    var showingIndex = 0
    var mShowingDetail = false
    private var playing = false

    init {
        // Inflates the layout directly into this FrameLayout, so the findViewById calls below
        // search its new children.
        inflate(context, R.layout.layout_round_play_view, this)
        switcher = findViewById(R.id.view_switcher)
        currentImage = findViewById(R.id.iv_current_image)
        nextImage = findViewById(R.id.iv_next_image)
        playButton = findViewById(R.id.iv_play)
        tvTitle = findViewById(R.id.tv_title)
        tvTitle.setTextColor(ContextCompat.getColor(context, R.color.round_play_title))
        tvSubTitle = findViewById(R.id.tv_sub_title)
        tvSubTitle.setTextColor(ContextCompat.getColor(context, R.color.round_play_subtitle))
        val inAnim = AnimationUtils.loadAnimation(context, R.anim.round_play_in)
        val outAnim = AnimationUtils.loadAnimation(context, R.anim.round_play_out)
        switcher.inAnimation = inAnim
        switcher.outAnimation = outAnim
        // Both listeners are this view. onClick passes the clicked child on, so the delegate can
        // tell the button from the switcher by the view.
        playButton.setOnClickListener(this)
        switcher.setOnClickListener(this)
    }

    fun setPlaying(playing: Boolean) {
        this.playing = playing
    }

    /**
     * 图片轮播加载下一张图片
     */
    private fun loadNextImage(imageUri: Uri?) {
        // Skips the request while detached. A null Uri is passed to Glide as it is.
        if (!detached) {
            val glide = Glide.with(context)
            glide.load(imageUri).into(nextImage)
        }
    }

    /**
     * 图片轮播加载当前图片
     */
    private fun loadCurrentImage(imageUri: Uri?) {
        if (!detached) {
            val glide = Glide.with(context)
            glide.load(imageUri).into(currentImage)
        }
    }

    private fun showDetail() {
        currentItem
        throw NullPointerException()
    }


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        this.detached = false
    }

    override fun onClick(v: View?) {
        onClickListenerDelegate?.onClick(v)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        this.detached = true
    }

    /**
     * Values of Message.what that PlayHandler dispatches on; each one selects one view method.
     */
    companion object {
        private const val MESSAGE_SHOW = 0
        private const val MESSAGE_ID_NEXT_IMAGE = 1
        private const val MESSAGE_ID_CURRENT_IMAGE = 2
    }

    /**
     * A nested class rather than an inner one, so it holds no implicit reference to the view and
     * reaches it only through viewRef.
     */
    private class PlayHandler(
        looper: Looper,
        private val viewRef: WeakReference<RoundPlayView>
    ) : Handler(looper) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                MESSAGE_SHOW -> {
                    // viewRef.get() returns null once the view has been garbage collected, and the
                    // message is then ignored.
                    viewRef.get()?.run {
                        showDetail()
                    }
                }
                MESSAGE_ID_NEXT_IMAGE -> {
                    // obj is cast to a nullable Uri; an obj of any other type throws
                    // ClassCastException.
                    val imageUri = msg.obj as Uri?
                    viewRef.get()?.run {
                        loadNextImage(imageUri)
                    }
                }
                MESSAGE_ID_CURRENT_IMAGE -> {
                    val imageUri = msg.obj as Uri?
                    viewRef.get()?.run {
                        loadCurrentImage(imageUri)
                    }
                }
            }
        }
    }
}
