/*
 * Shows three horizontal strips of labeled images: times, cities and categories. Times and cities
 * come from the activity-scoped GalleryViewModel2 as LiveData and are copied into local lists that
 * are passed to their adapters. Categories come as a flow from a fragment-scoped CategoryViewModel
 * and are submitted to a list adapter. Each update hides the matching title when its data is empty
 * and posts an EmptyMemoriesEvent on the default EventBus. Tapping an item selects it in the
 * shared view model and opens LocationDialogFragment, and a MemoryUpdatedEvent makes it reload
 * cities and times.
 */
package app.gallery.timelocation

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.flowWithLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import events.MemoryUpdatedEvent
import app.gallery.databinding.FragmentLocationBinding
import events.EmptyMemoriesEvent
import app.gallery.listener.ItemClickListener
import app.gallery2.CategoryViewModel
import app.gallery2.GalleryViewModel2
import app.gallery.util.showFragment
import app.label.dao.LabelImage
import app.decor.EdgeSpacingDecoration
import app.util2.EventBusRegistrar
import gallery.ui.label.LabelCategoryAdapter
import gallery.ui.label.CategoryFragment
import gallery.ui.location.LocationDialogFragment
import gallery.ui.FragmentsIds
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlinx.coroutines.launch

class LocationFragment : AbstractLocationFragment(), View.OnClickListener {

    companion object {

        /**
         * The more-button flag is a plain field, not stored in the arguments, so after recreation
         * it is kept only through onSaveInstanceState.
         */
        fun newInstance(bundle: Bundle?, showMoreBtn: Boolean): LocationFragment {
            return LocationFragment().apply {
                arguments = bundle
                showMoreButton = showMoreBtn
            }
        }
    }

    private lateinit var viewBinding: FragmentLocationBinding

    /**
     * Scoped to the host activity, so it is shared with other fragments of the same activity that
     * use activityViewModels.
     */
    private val mainViewModel by activityViewModels<GalleryViewModel2>()

    val locationViewModel: CategoryViewModel by viewModels()

    /**
     * Lists passed to the city and time adapters; the observers clear and refill them in place
     * rather than replacing them.
     */
    private val cities = mutableListOf<LabelImage>()
    private val times = mutableListOf<LabelImage>()


    /**
     * Does nothing when the host is not an AppCompatActivity; the dialog receives this fragment's
     * arguments.
     */
    private fun showLocationDialog() {
        (activity as? AppCompatActivity)?.let {
            it.showFragment(
                LocationDialogFragment.newInstance(arguments),
                FragmentsIds.fragmentContainer,
                LocationDialogFragment::class.simpleName
            )
        }
    }

    /**
     * Defaults to true; newInstance may set it before the view exists, and a saved state value
     * overrides it after recreation.
     */
    private var showMoreButton = true


    private fun observeCities(cityAdapter: LabelImageAdapter) {
        // Observing with viewLifecycleOwner removes the observer when the view is destroyed, so
        // the observer added on the next onViewCreated does not double the updates.
        mainViewModel.getCities().observe(viewLifecycleOwner) { labels ->

            cities.clear()
            cities.addAll(labels)


            // The empty flag checks both lists, so with no cities but two times loaded it posts
            // false; categories are not part of this check.
            EventBus.getDefault().post(EmptyMemoriesEvent(cities.isEmpty() && times.isEmpty()))


            if (labels.isEmpty()) {
                viewBinding.tvTitleCity.visibility = View.GONE
            } else {
                viewBinding.tvTitleCity.visibility = View.VISIBLE
            }
            // A full refresh is used because the list was changed in place with no per-item diff.
            cityAdapter.notifyDataSetChanged()

        }
    }

    private fun observeTimes(timeAdapter: LabelImageAdapter) {
        mainViewModel.getTimes().observe(viewLifecycleOwner) { labels ->

            times.clear()
            times.addAll(labels)

            // Same check as for cities; whichever observer fires last decides the posted value
            // from the current contents of both lists.
            EventBus.getDefault().post(EmptyMemoriesEvent(cities.isEmpty() && times.isEmpty()))


            if (labels.isEmpty()) {
                viewBinding.tvTitleTime.visibility = View.GONE
            } else {
                viewBinding.tvTitleTime.visibility = View.VISIBLE
            }
            timeAdapter.notifyDataSetChanged()

        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewBinding = FragmentLocationBinding.inflate(inflater, container, false)
        viewBinding.root.apply {
            // Swallow clicks on the root view
            setOnClickListener {

            }
        }
        return viewBinding.root
    }


    @SuppressLint("NotifyDataSetChanged")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Registration follows the view lifecycle and is undone in onDestroyView, so events arrive
        // only while the view and its binding exist.
        EventBusRegistrar.register(this)

        // newInstance is not called again on recreation, so the flag is read back from the key
        // written in onSaveInstanceState, falling back to true.
        if (savedInstanceState != null) {
            showMoreButton = savedInstanceState.getBoolean("key-time-location-show-more-btn", true)
        }

        if (showMoreButton) {
            viewBinding.btnMoreTime.setOnClickListener(this)
            viewBinding.btnMoreCity.setOnClickListener(this)
        } else {
            // Hidden buttons get no click listener, so onClick is reached only when the flag is
            // true.
            viewBinding.btnMoreTime.visibility = View.GONE
            viewBinding.btnMoreCity.visibility = View.GONE
        }

        // Adapter Times
        viewBinding.rvTime.apply {

            layoutManager =
                LinearLayoutManager(this@LocationFragment.context, LinearLayoutManager.HORIZONTAL, false)

            setHasFixedSize(true)
            addItemDecoration(EdgeSpacingDecoration())
            val timeAdapter =
                LabelImageAdapter(layoutInflater, times, object : ItemClickListener {
                    override fun onItemClick(view: View, position: Int) {
                        // Ignores positions outside the current list, such as a click handled
                        // after the list shrank; with three times loaded, position 3 is ignored.
                        if (position in 0 until times.size) {

                            mainViewModel.getSelectedLabel().select(times[position])
                            showLocationDialog()
                        }
                    }
                })

            adapter = timeAdapter

            // Attaches the observer, then requests loading; loaded times reach the adapter only
            // through this observer.
            observeTimes(timeAdapter)
            mainViewModel.loadTimes()
        }


        // Adapter Areas
        viewBinding.rvCity.apply {

            layoutManager =
                LinearLayoutManager(this@LocationFragment.context, LinearLayoutManager.HORIZONTAL, false)

            setHasFixedSize(true)
            addItemDecoration(EdgeSpacingDecoration())
            val cityAdapter =
                LabelImageAdapter(layoutInflater, cities, object : ItemClickListener {
                    override fun onItemClick(view: View, position: Int) {
                        if (position in 0 until cities.size) {
                            mainViewModel.getSelectedLabel().select(cities[position])
                            showLocationDialog()
                        }
                    }
                })

            adapter = cityAdapter

            observeCities(cityAdapter)
            mainViewModel.loadCities()
        }

        // Adapter Categories
        viewBinding.rvCategory.apply {
            layoutManager =
                LinearLayoutManager(this@LocationFragment.context, LinearLayoutManager.HORIZONTAL, false)

            addItemDecoration(EdgeSpacingDecoration())
            val categoryAdapter = LabelCategoryAdapter(requireContext(),
                object : LabelCategoryAdapter.OnLabelClickListener {
                    override fun onItemClicked(labelCategory: LabelImage) {

                        // Opens CategoryFragment for the tapped label's imageId; nothing happens
                        // when the host is not an AppCompatActivity.
                        with(activity as? AppCompatActivity) {
                            this?.let {
                                it.showFragment(
                                    CategoryFragment.newInstance(labelCategory.imageId),
                                    FragmentsIds.fragmentContainer,
                                    CategoryFragment::class.java.simpleName
                                )
                            }
                        }
                    }

                }
            )

            adapter = categoryAdapter


            // The coroutine is cancelled with the view, and flowWithLifecycle stops collecting
            // below STARTED and restarts when STARTED is reached again.
            viewLifecycleOwner.lifecycleScope.launch {
                locationViewModel.categories
                    .flowWithLifecycle(lifecycle, Lifecycle.State.STARTED)
                    .collect {

                        // Unlike the LiveData observers, this check also needs the categories to
                        // be empty, so true is posted only when all three lists are empty.
                        EventBus.getDefault()
                            .post(EmptyMemoriesEvent(cities.isEmpty() && times.isEmpty() && it.isEmpty()))

                        // submitList takes the new list for the adapter to compare, so no manual
                        // notify call is needed here.
                        categoryAdapter.submitList(it)

                        viewBinding.tvTitleCategory.visibility =
                            if (it.isEmpty()) View.GONE else View.VISIBLE
                    }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBusRegistrar.unregister(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Both buttons open TimeLocationFragment with this fragment's arguments; only the
            // second argument differs, 0 here and 1 for the city button.
            FragmentsIds.btnMoreTime -> {
                with(activity as? AppCompatActivity) {
                    this?.let {
                        it.showFragment(
                            TimeLocationFragment.newInstance(
                                arguments,
                                0
                            ),
                            FragmentsIds.fragmentContainer,
                            TimeLocationFragment::class.simpleName
                        )
                    }
                }
            }

            FragmentsIds.btnMoreCity -> {
                with(activity as? AppCompatActivity) {
                    this?.let {
                        it.showFragment(
                            TimeLocationFragment.newInstance(
                                arguments,
                                1
                            ),
                            FragmentsIds.fragmentContainer,
                            TimeLocationFragment::class.simpleName
                        )
                    }

                }
            }
        }
    }

    /**
     * Runs on the main thread and only requests reloads; the new data reaches the lists and titles
     * through the observers set up in observeCities and observeTimes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMemoryUpdatedEvent(event: MemoryUpdatedEvent) {
        mainViewModel.loadCities()
        mainViewModel.loadTimes()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // This key must match the one read in onViewCreated, or the flag falls back to true after
        // recreation.
        outState.putBoolean("key-time-location-show-more-btn", showMoreButton)
    }
}
