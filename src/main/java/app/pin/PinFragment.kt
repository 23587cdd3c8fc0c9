package app.pin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import app.encryption.ui.PatternAuthFragment
import app.encryption.ui.PinPadFragment
import app.gallery.util.FragmentUtilsKt.replaceFragment
import app.inject2.AlbumMediaFragment
import app.lock.AppLockManager
import fenvaro.gallery.data.structure.bean.AlbumItem
import hd.filter.camera.R
import java.util.concurrent.atomic.AtomicInteger

/**
 * The private album's lock screen: hosts the app lock's PIN pad, or its pattern for a registered
 * pattern, and, on their "Authentication" result, opens the private album (bucket 8) in its place.
 */
class PinFragment : Fragment() {
    companion object {
        fun newInstance() = PinFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply {
            id = R.id.pin_container
            // It covers the albums page, on the page's own surface (its theme's window background,
            // which follows the mode as the pad's keys do), and keeps its taps.
            background = context.obtainStyledAttributes(intArrayOf(android.R.attr.windowBackground)).run {
                getDrawable(0).also { recycle() }
            }
            isClickable = true
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (savedInstanceState == null) {
            // As the app lock's unlock screen chooses: a registered pattern is drawn, a PIN typed.
            val pad = if (AppLockManager.isPatternUnlockEnabled) PatternAuthFragment() else PinPadFragment()
            childFragmentManager.beginTransaction().add(R.id.pin_container, pad).commit()
        }
        childFragmentManager.setFragmentResultListener("Authentication", viewLifecycleOwner) { _, _ ->
            val vault = AlbumItem(8, "null", "null", AtomicInteger(0), AtomicInteger(0))
            parentFragmentManager.popBackStack()
            replaceFragment(requireActivity() as AppCompatActivity,
                AlbumMediaFragment.newInstance(bundleOf("key-album-item" to vault)),
                R.id.fragment_container, AlbumMediaFragment::class.java.simpleName, true, true
            )
        }
    }
}
