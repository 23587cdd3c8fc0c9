/*
 * Settings screen for the app lock that shows whether pattern or PIN unlock is on and sends each
 * tapped option to the matching password screen or to the email update activity. The view binding
 * is inflated lazily, and its root is returned from onCreateView. onViewCreated then refreshes the
 * check icons before it attaches click listeners. onClick reads the AppLockManager flags to choose
 * a destination and passes a "type" argument of "add" or "change" to it.
 */
package com.fenvaro.notes.encryption.ui.fragment.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.lock.AppLockManager
import app.ui.binding2.CardListBinding
import com.fenvaro.notes.encryption.ui.activity.SendVerifyEmailActivity
import kotlinx.coroutines.launch
import resources2.DrawableIds
import resources2.ViewIds

class SettingsPasswordFragment : Fragment(), View.OnClickListener {

    /**
     * The binding is inflated on first access, which happens in onCreateView, and the same
     * instance is returned on every later access.
     */
    val binding: CardListBinding by lazy { inflateBinding(this) }

    companion object{
        fun inflateBinding(fragment: SettingsPasswordFragment): CardListBinding {
            return CardListBinding.inflate(fragment.layoutInflater)
        }
    }

    /**
     * Registers this fragment for all four cards, so every tap is handled by the single onClick
     * dispatcher.
     */
    private fun bindClickListeners() {
        binding.run {
            thirdCard.setOnClickListener(this@SettingsPasswordFragment)
            fourthCard.setOnClickListener(this@SettingsPasswordFragment)
            secondCard.setOnClickListener(this@SettingsPasswordFragment)
            firstCard.setOnClickListener(this@SettingsPasswordFragment)
        }
    }

    private fun updateMenuIcons() {
        binding.run {
            // The change menu appears when either method is enabled. For example, pattern on and
            // PIN off gives a visible menu, a checked first image and an unchecked second image.
            changeMenuLayout.visibility =
                if ((AppLockManager.isPatternUnlockEnabled||AppLockManager.isPinUnlockEnabled)) View.VISIBLE else View.GONE

            val checkIcon = if (AppLockManager.isPatternUnlockEnabled)
                ContextCompat.getDrawable(requireContext(), DrawableIds.icChecked)
            else
                ContextCompat.getDrawable(requireContext(), DrawableIds.icUnchecked) // 给未选中设一个默认图标

            binding.firstImage.setImageDrawable(checkIcon)

            val checkIcon1 = if (AppLockManager.isPinUnlockEnabled)
                ContextCompat.getDrawable(requireContext(), DrawableIds.icChecked)
            else
                ContextCompat.getDrawable(requireContext(), DrawableIds.icUnchecked) // 同样处理，默认未选中图标

            binding.secondImage.setImageDrawable(checkIcon1)

        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs on every view creation, so returning from a password screen shows the current
        // flags.
        updateMenuIcons()

        bindClickListeners()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            ViewIds.patternLockItem -> {
                lifecycleScope.launch {
                    val add = bundleOf("type" to "add" )
                    // A method that is already enabled is not re-added, so tapping it does
                    // nothing.
                    if(!AppLockManager.isPatternUnlockEnabled)  findNavController().navigate(ViewIds.patternPasswordFragment,add)
                }
            }

            ViewIds.pinLockItem -> {
                lifecycleScope.launch {
                    val add = bundleOf("type" to "add" )
                    if(!AppLockManager.isPinUnlockEnabled) findNavController().navigate(ViewIds.pinPasswordFragment,add)
                }
            }

            ViewIds.changePasswordItem -> {
                lifecycleScope.launch {
                    val change = bundleOf("type" to "change" )
                    // When both methods are enabled, pattern takes priority and the PIN change
                    // screen is never reached.
                    if(AppLockManager.isPatternUnlockEnabled) findNavController().navigate(ViewIds.patternPasswordFragment,change)
                    else if(AppLockManager.isPinUnlockEnabled)  findNavController().navigate(ViewIds.pinPasswordFragment,change)
                }
            }
            ViewIds.emailItem -> {
                // This starts an activity directly, without the coroutine or navigation used by
                // the other branches.
                SendVerifyEmailActivity.startUpdateEmail(requireContext())
            }
        }
    }
}
