package com.fenvaro.lib.photos.editor.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.fenvaro.lib.photos.editor.PhotoEditorActivity
import com.fenvaro.lib.photos.editor.R

/** A panel with only its name and the tick that closes it. */
abstract class PlainPanelFragment(private val title: Int) : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        PanelViews.panel(requireContext(), getString(title)) { (activity as? PhotoEditorActivity)?.hideFragment(this) }
}

/** The adjust tools' panel. */
class AdjustFragment : PlainPanelFragment(R.string.editor_tool_adjust)

/** The border panel of layouts. */
class BorderFragment : PlainPanelFragment(R.string.editor_tool_border)

/** The frame panel. */
class FrameFragment : PlainPanelFragment(R.string.editor_tool_frame)

/** The effects panel. */
class EffectFragment : PlainPanelFragment(R.string.editor_tool_effect)

/** The canvas ratio panel. */
class RatioFragment : PlainPanelFragment(R.string.editor_tool_ratio)

/** The second-level tools of a main menu entry. */
class MenuPanelFragment : PlainPanelFragment(R.string.editor_tool_more)

/** The tools of the text menu; hide slides it away. */
class TextMenuFragment : PlainPanelFragment(R.string.editor_tool_text) {
    fun hide(duration: Int, remove: Boolean) {
        val panel = view ?: return
        panel.animate().alpha(0f).setDuration(duration.toLong()).withEndAction {
            panel.visibility = View.GONE
            if (remove) {
                (activity as? PhotoEditorActivity)?.removeFragment(this)
            }
        }.start()
    }
}

/** The tools for a selected layout photo; isTouching while a finger is on the picture. */
abstract class ItemMenuFragment : PlainPanelFragment(R.string.editor_tool_photo) {
    var isTouching = false
}

class CollageItemMenuFragment : ItemMenuFragment()

class FreeItemMenuFragment : ItemMenuFragment()

class PosterItemMenuFragment : ItemMenuFragment()

class SplicingItemMenuFragment : ItemMenuFragment()
