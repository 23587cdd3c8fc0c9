package com.fenvaro.lib.photos.editor.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.fenvaro.lib.photos.editor.R

/** The cutout tool's dialog; the editor closes it when a cut-out comes back. */
class CutoutDialogFragment : DialogFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        PanelViews.panel(requireContext(), getString(R.string.editor_tool_cutout)) { dismissAllowingStateLoss() }
}
