package app.pin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import app.encryption.ui.PinPadFragment
import app.gallery.util.FragmentUtilsKt.replaceFragment
import app.inject2.AlbumMediaFragment
import fenvaro.gallery.data.structure.bean.AlbumItem
import hd.filter.camera.R
import java.util.concurrent.atomic.AtomicInteger

/**
 * The private album's PIN screen: hosts the app lock's PIN pad and, on its "Authentication"
 * result, opens the private album (bucket 8) in its place.
 */
class PinFragment : Fragment() {
    companion object {
        fun newInstance() = PinFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply {
            id = R.id.pin_container
            // It covers the albums page, on the light surface the PIN pad's keys are drawn for, and
            // keeps its taps.
            setBackgroundResource(R.color.gallery_surface_light)
            isClickable = true
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction().add(R.id.pin_container, PinPadFragment()).commit()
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
