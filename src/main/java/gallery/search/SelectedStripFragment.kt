/*
 * Hosts a strip of grouped search results above an embedded suggestions grid, and opens the media
 * list when a group is chosen. The strip adapter follows the grouped-media state. The count label
 * and the select button follow the suggestions state. Both states are collected from the
 * activity-scoped view model while the view is started. Choosing a strip item, or pressing select
 * when the current suggestion has items, calls selectItem and then adds a MediaListFragment to the
 * activity. The grid fragment is added to the parent manager on first creation and removed again
 * in onDestroyView.
 */
package gallery.search

import strings.StringRes
import app.databinding.SelectedStripBinding
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import app.gallery.model.SearchResultGroupItem
import app.gallery.util.FragmentUtilsKt.addFragment
import app.gallery2.MediaSearchViewModel
import app.ids.DrawableIds
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import gallery.ui.IdRes
import kotlinx.coroutines.launch

class SelectedStripFragment: BaseStripFragment() {

    companion object

    private val viewModel by activityViewModels<MediaSearchViewModel>()
    /**
     * Assigned in onCreateView, so any read before that throws.
     */
    private lateinit var viewBinding: SelectedStripBinding
    private lateinit var requestManager: RequestManager
    private var placeholder: Drawable? = null
    /**
     * Latest suggestions value, kept so the select button acts on the same group whose count the
     * label shows.
     */
    private var selection: SearchResultGroupItem? = null

    /**
     * A new instance is made for each strip fragment. After recreation, the copy restored by the
     * manager is the one on screen instead.
     */
    private val gridFragment = MediaGridFragment()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestManager = Glide.with(this)
        placeholder = ContextCompat.getDrawable(requireContext(), DrawableIds.placeholder)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = SelectedStripBinding.inflate(inflater, container, false).also { viewBinding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Swallow clicks on the root view.
        view.setOnClickListener {
        }

        val stripAdapter = SelectedStripAdapter(requireContext(), ::onItemSelected)
        viewBinding.recyclerView.apply {
            layoutManager = LinearLayoutManager(this@SelectedStripFragment.context)
            setHasFixedSize(true)
            adapter = stripAdapter
        }

        viewBinding.selectButton.setOnClickListener {
            // A null selection counts as zero, so the button does nothing until a suggestion with
            // at least one item arrives.
            if ((selection?.count ?: 0) > 0) {
                viewModel.selectItem(selection)
                showDialog()
            }
        }

        // Add the MediaGridFragment.
        if (savedInstanceState == null) {
            // Runs only on first creation. On recreation the parent manager restores the grid
            // itself, and adding it again would put a second copy in the container.
            parentFragmentManager.beginTransaction()
                .add(IdRes.grid_fragment_container, gridFragment)
                .commit()
        }

        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.getGroupedMediaState().collect {
                    stripAdapter.submitList(it)
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.getSuggestionsState().collect {
                    selection = it
                    // A null state shows a count of 0.
                    viewBinding.countView.text = String.format(getString(StringRes.count_format), it?.count ?: 0)
                }
            }
        }
    }

    private fun onItemSelected(item: SearchResultGroupItem) {
        viewModel.selectItem(item)
        showDialog()
    }

    private fun showDialog() {
        (activity as? AppCompatActivity)?.also {
            // Both callers set the selection on the view model before this adds a fresh
            // MediaListFragment to the activity's ui container.
            addFragment(it, MediaListFragment(), IdRes.ui_container, MediaListFragment::class.simpleName, true, true)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Remove the MediaGridFragment.
        val grid = parentFragmentManager.findFragmentById(IdRes.grid_fragment_container) as? MediaGridFragment ?: gridFragment
        // Allows state loss because this can run after the state is saved, where a plain commit
        // would throw.
        parentFragmentManager.beginTransaction().remove(grid).commitAllowingStateLoss()
    }

}
