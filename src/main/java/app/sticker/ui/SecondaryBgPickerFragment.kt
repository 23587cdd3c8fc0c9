/*
 * Resolves the same two view models as PrimaryBgPickerFragment, but extends
 * HiltSecondaryBgPickerFragment and exposes them as repository and stickerActions. The selection
 * model is a FuViewModel taken from the parent fragment's store, or from one level higher when
 * that parent is a StickerTabFragment. The item list is a MakeupViewModel2 from the activity
 * store. Both lazies resolve on first read and need the fragment to be attached.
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
class SecondaryBgPickerFragment : HiltSecondaryBgPickerFragment() {

    // 跳过 StickerTabFragment，取其父级作为 ViewModelStoreOwner
    private val parentStoreOwner by lazy(LazyThreadSafetyMode.NONE) {
        // Computed once with no locking, so it must be read on the main thread.
        requireParentStoreOwner()
    }

    /**
     * Host > StickerTabFragment > this yields Host. Any other parent is used as is, and a fragment
     * with no parent throws.
     */
    private fun requireParentStoreOwner(): ViewModelStoreOwner {
        var storeOwner: Fragment = requireParentFragment()
        if (storeOwner is StickerTabFragment) {
            storeOwner = storeOwner.requireParentFragment()
        }
        return storeOwner
    }

    /**
     * The owner's default factory and extras are preferred; without them, this fragment's factory
     * and CreationExtras.Empty are used.
     */
    private val bgViewModelLazy = createViewModelLazy(FuViewModel::class, { parentStoreOwner.viewModelStore }, factoryProducer = {
        (parentStoreOwner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory ?: defaultViewModelProviderFactory
    }, extrasProducer = {
        (parentStoreOwner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
    })

    // Activity 范围共享选择器列表
    private val pickerViewModelLazy = createViewModelLazy(
        MakeupViewModel2::class,
        { requireActivity().viewModelStore },
        factoryProducer = { requireActivity().defaultViewModelProviderFactory },
        extrasProducer = { requireActivity().defaultViewModelCreationExtras },
    )

    /**
     * Both overrides read their lazy on every access, but the ViewModel is created only once.
     */
    override val repository: EffectPanelViewModel
        get() = pickerViewModelLazy.value
    override val stickerActions: MakeupViewModel
        get() = bgViewModelLazy.value
}
