/*
 * Supplies the two view models for BgPickerFragment, each scoped to a different owner. The
 * selection model is a FuViewModel held by the parent fragment, or by the grandparent when the
 * parent is a StickerTabFragment, so fragments under that owner share one selection. The item list
 * is a MakeupViewModel2 held by the activity, so it is shared activity-wide. Both are created
 * lazily on first read from the base class, after attachment.
 */
package app.sticker.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import beauty.viewmodel.EffectPanelViewModel
import beauty.viewmodel.MakeupViewModel
import beauty.viewmodel.MakeupViewModel2
import beauty.viewmodel.ScaffoldViewModel
import viewmodel.FuViewModel

/**
 * 背景选择fragment，viewModel 由父级 Fragment 与 Activity 持有。
 */
class PrimaryBgPickerFragment : BgPickerFragment() {
    // 跳过 StickerTabFragment，取其父级作为 ViewModelStoreOwner
    private val parentStoreOwner by lazy(LazyThreadSafetyMode.NONE) {
        // Resolved once and then fixed. NONE skips locking, so it assumes main-thread access.
        requireParentStoreOwner()
    }

    /**
     * Skips exactly one StickerTabFragment level: Host > StickerTabFragment > this resolves to
     * Host. requireParentFragment throws if the fragment is not nested.
     */
    private fun requireParentStoreOwner(): ViewModelStoreOwner {
        var storeOwner: Fragment = requireParentFragment()
        if (storeOwner is StickerTabFragment) {
            storeOwner = storeOwner.requireParentFragment()
        }
        return storeOwner
    }

    /**
     * Uses the owner's default factory and extras when it provides them; otherwise it falls back
     * to this fragment's factory and empty extras.
     */
    private val bgViewModelLazy = createViewModelLazy(FuViewModel::class, { parentStoreOwner.viewModelStore }, factoryProducer = {
        (parentStoreOwner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory ?: defaultViewModelProviderFactory
    }, extrasProducer = {
        (parentStoreOwner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
    })

    /**
     * Keyed to the activity store, so every fragment in that activity gets the same instance.
     */
    private val pickerViewModelLazy = createViewModelLazy(
        MakeupViewModel2::class,
        { requireActivity().viewModelStore },
        factoryProducer = { requireActivity().defaultViewModelProviderFactory },
        extrasProducer = { requireActivity().defaultViewModelCreationExtras },
    )

    /**
     * Exposes each lazy only on first access, which requires the fragment to be attached.
     */
    override val pickerViewModel: EffectPanelViewModel
        get() = pickerViewModelLazy.value
    override val bgViewModel: MakeupViewModel
        get() = bgViewModelLazy.value
}
