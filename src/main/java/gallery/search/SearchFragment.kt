/*
 * Hosts a search box over a child fragment container that starts with a LocationFragment. Each
 * non-empty text is sent to the shared MediaSearchViewModel. The first such text adds a
 * SelectedStripFragment, and clearing the text removes it. The resultShown flag records whether
 * the strip is added, and it is saved and restored so recreation does not add a second strip. A
 * mask view shows while the keyboard is up and hides the keyboard when tapped. The full-screen
 * argument read in onCreate decides whether the root fits system windows.
 */
package gallery.search

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.activityViewModels
import app.gallery.timelocation.LocationFragment
import app.gallery2.MediaSearchViewModel
import app.util2.KeyboardVisibility
import gallery.databinding.SearchBinding
import gallery.ui.IdRes

class SearchFragment : BaseSearchFragment(), View.OnClickListener {

    private lateinit var viewBinding: SearchBinding
    /**
     * True while the strip fragment is added; it guards against adding it twice or removing it
     * when it is absent.
     */
    private var resultShown = false
    private var fullScreen = false

    private val viewModel: MediaSearchViewModel by activityViewModels()
    /**
     * The strip instance used for the first add, and also the fallback when no fragment is found
     * under its tag.
     */
    private val resultFragment = SelectedStripFragment()

    private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }

        override fun afterTextChanged(editable: Editable?) {
            // The clear button shows only while there is text, and it stays INVISIBLE rather than
            // GONE when hidden.
            viewBinding.btnClearSearch.visibility =
                if (editable.isNullOrEmpty()) View.INVISIBLE
                else View.VISIBLE

            if (!editable.isNullOrEmpty()) {
                viewModel.search(editable.toString())
                // Only the first non-empty text adds the strip; later keystrokes only run a new
                // search.
                if (!resultShown) {
                    resultShown = true
                    val ft = childFragmentManager.beginTransaction()
                    ft.add(
                        IdRes.fragmentContainer,
                        resultFragment,
                        SelectedStripFragment::class.simpleName
                    )
                    // With the add on the back stack, a back press pops the strip and shows the
                    // location list again.
                    ft.addToBackStack(null)
                    ft.commit()
                }
            } else {
                if (resultShown) {
                    resultShown = false
                    val ft = childFragmentManager.beginTransaction()
                    // After recreation the child manager restores its own instance under the tag,
                    // so that instance is removed first and the held field is only a fallback.
                    ft.remove(
                        childFragmentManager.findFragmentByTag(SelectedStripFragment::class.simpleName)
                            ?: resultFragment
                    )
                    ft.commit()
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The child is added only on first creation; after recreation the child manager restores
        // it, and adding it again would create a duplicate.
        if (savedInstanceState == null) {
            val fragment = LocationFragment.newInstance(arguments, showMoreBtn = false)
            childFragmentManager.beginTransaction().run {
                add(IdRes.fragmentContainer, fragment, LocationFragment::class.simpleName)
                addToBackStack(null)
                commit()
            }
        } else {
            resultShown = savedInstanceState.getBoolean("key-search-show-result", false)
        }

        KeyboardVisibility.observe(this) { height, isVisible ->
            if (isVisible) {
                viewBinding.maskView.visibility = View.VISIBLE
            } else {
                viewBinding.maskView.visibility = View.GONE
            }
        }
        viewBinding.maskView.setOnClickListener {
            hideKeyboard()
        }
        // Posting delays the focus and keyboard request until the edit text has been attached.
        viewBinding.editText.post {
            showKeyboard()
        }
    }

    fun showKeyboard() {
        viewBinding.editText.requestFocus()
        // When the fragment is detached, activity is null and nothing happens.
        activity?.apply {
            WindowCompat.getInsetsController(
                window,
                viewBinding.editText
            ).show(WindowInsetsCompat.Type.ime())
        }
    }

    private fun hideKeyboard() {
        activity?.apply {
            WindowCompat.getInsetsController(
                window,
                viewBinding.editText
            ).hide(WindowInsetsCompat.Type.ime())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments, fullScreen stays false and the root fits system windows.
        arguments?.let {
            fullScreen = it.getBoolean("key-full-screen", false)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewBinding = SearchBinding.inflate(inflater, container, false)
        viewBinding.root.apply {
            fitsSystemWindows = !fullScreen
            // Swallow clicks on the background
            setOnClickListener { }
        }
        viewBinding.btnClearSearch.setOnClickListener(this@SearchFragment)
        viewBinding.btnBack.setOnClickListener(this@SearchFragment)
        viewBinding.editText.addTextChangedListener(textWatcher)
        return viewBinding.root
    }

    override fun onClick(v: View) {
        // Clearing the text runs afterTextChanged with empty text, which removes the strip before
        // the back press is sent.
        if (v.id == IdRes.backButton) {
            hideKeyboard()
            viewBinding.editText.text?.clear()
            viewBinding.editText.clearFocus()
            activity?.onBackPressed()
        } else if (v.id == IdRes.clearButton) {
            // Clearing here also removes the strip through the watcher, and then reopens the
            // keyboard for new input.
            viewBinding.editText.text?.clear()
            showKeyboard()
        }
    }

    override fun onPause() {
        super.onPause()
        hideKeyboard()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Uses the same key that onViewCreated reads when restoring.
        outState.putBoolean("key-search-show-result", resultShown)
    }

    companion object {

        /**
         * The bundle may carry the full-screen flag, and it is also handed on to the
         * LocationFragment created in onViewCreated.
         */
        fun newInstance(bundle: Bundle? = null): SearchFragment {
            val f = SearchFragment()
            f.arguments = bundle
            return f
        }
    }
}
