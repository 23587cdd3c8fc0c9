/*
 * Shows a single image, given by a path and MIME type in its arguments, loaded with Glide into the
 * inflated layout's rootView. newInstance fills the arguments that onCreate reads, and
 * onViewCreated starts the load.
 */
package com.fenvaro.editor.export.ui.preview

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import app.ui.binding3.ZoomImageBinding

class PreviewImageFragment: Fragment() {
    private lateinit var binding: ZoomImageBinding
    private var path: String? = null
    private var mimeType: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        bundle?.let {
            path = bundle.getString("preview_path")
            mimeType = bundle.getString("preview_mime_type")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = ZoomImageBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If either argument is missing or empty, the load is skipped and the view stays blank.
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(mimeType)) {
            return
        }
        val requestManager = Glide.with(requireContext())
        val requestBuilder = if (TextUtils.equals(mimeType, "image/gif")) {
            requestManager.asGif()
        } else {
            requestManager.asBitmap()
        }
        requestBuilder.load(path!!).into(binding.rootView)
    }

    companion object {

        /**
         * Tag used when adding this fragment; it falls back to the simple name if the class has no
         * canonical name.
         */
        val tagName: String = PreviewImageFragment::class.java.canonicalName ?: PreviewImageFragment::class.java.simpleName

        fun newInstance(path: String, mimeType: String): Fragment {
            val fragment = PreviewImageFragment()
            val bundle = Bundle()
            bundle.putString("preview_path", path)
            bundle.putString("preview_mime_type", mimeType)
            fragment.arguments = bundle
            return fragment
        }
    }
}
